/*
 * Captures SettingProviderE in a TypeReference so its type survives erasure at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.SettingProviderE
import org.kodein.type.TypeReference

class TypeTokenXnAlias : TypeReference<SettingProviderE>()
