/*
 * Makes SettingProviderI0 available to Kodein as a runtime type via subclassing.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.SettingProviderI0
import org.kodein.type.TypeReference

internal class TypeToken23 : TypeReference<SettingProviderI0>()
