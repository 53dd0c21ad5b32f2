package app.di3

import app.settings.SettingProviderE
import org.kodein.type.TypeReference

/**
 * TypeReference subclass so SettingProviderE survives erasure and is readable via superType.
 */
class TypeTokenXnAlias : TypeReference<SettingProviderE>()
