/*
 * Subclassing TypeReference keeps SettingProviderD0 readable through superType despite generic
 * erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.SettingProviderD0
import org.kodein.type.TypeReference

class TypeTokenXlAlias : TypeReference<SettingProviderD0>()
