/*
 * Kodein type token that records SettingFlagSetterH via its TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.SettingFlagSetterH
import org.kodein.type.TypeReference

internal class TypeToken31 : TypeReference<SettingFlagSetterH>()
