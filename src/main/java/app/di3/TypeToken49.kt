/*
 * Records SettingFlagSetterF as the type argument Kodein reads from this class.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.SettingFlagSetterF
import org.kodein.type.TypeReference

internal class TypeToken49 : TypeReference<SettingFlagSetterF>()
