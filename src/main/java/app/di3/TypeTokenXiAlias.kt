/*
 * A TypeReference subclass exposing SettingProviderO through superType for DI type tokens.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.SettingProviderO
import org.kodein.type.TypeReference

class TypeTokenXiAlias : TypeReference<SettingProviderO>()
