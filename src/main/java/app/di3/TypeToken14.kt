package app.di3

import domain.repository.DeviceStateRepository
import org.kodein.type.TypeReference

/**
 * Subclassing keeps DeviceStateRepository readable at runtime for Kodein type lookups.
 */
internal class TypeToken14 : TypeReference<DeviceStateRepository>()
