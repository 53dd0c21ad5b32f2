/*
 * Lets Kodein see DeviceStateRepository at runtime through this subclass's generic superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.repository.DeviceStateRepository
import org.kodein.type.TypeReference

internal class TypeToken14 : TypeReference<DeviceStateRepository>()
