package app.di3

import app.feature.settings.OfflineModeSettingsHub
import org.kodein.type.TypeReference

/**
 * TypeReference subclass carrying OfflineModeSettingsHub as its superType argument at runtime.
 */
class TypeTokenRgAAlias : TypeReference<OfflineModeSettingsHub>()
