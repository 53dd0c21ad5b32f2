/*
 * Kodein type token whose superclass records SettingProviderF at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.SettingProviderF
import org.kodein.type.TypeReference

internal class TypeToken58 : TypeReference<SettingProviderF>()
