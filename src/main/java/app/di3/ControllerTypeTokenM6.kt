/*
 * Subclassing TypeReference records SettingsFlagSetter as a Kodein type token for lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.SettingsFlagSetter
import org.kodein.type.TypeReference

class ControllerTypeTokenM6 : TypeReference<SettingsFlagSetter>()
