package app.di3

import domain.repository.PreferencesRepository
import org.kodein.type.TypeReference

/**
 * Subclassing keeps PreferencesRepository readable at runtime for Kodein type lookups.
 */
internal class TypeToken79 : TypeReference<PreferencesRepository>()
