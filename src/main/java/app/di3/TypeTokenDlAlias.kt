package app.di3

import domain.repository.PreferencesRepository
import org.kodein.type.TypeReference

/**
 * TypeReference subclass so PreferencesRepository survives erasure and is readable via superType.
 */
class TypeTokenDlAlias : TypeReference<PreferencesRepository>()
