package app.di3

import app.settings.SettingStateFlowProvider
import org.kodein.type.TypeReference

/**
 * Subclassing keeps SettingStateFlowProvider readable at runtime for Kodein type lookups.
 */
internal class TypeToken48 : TypeReference<SettingStateFlowProvider>()
