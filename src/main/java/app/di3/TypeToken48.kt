/*
 * Makes SettingStateFlowProvider readable to Kodein at runtime by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.SettingStateFlowProvider
import org.kodein.type.TypeReference

internal class TypeToken48 : TypeReference<SettingStateFlowProvider>()
