package app.di3

import app.settings2.SettingsItems
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps SettingsItems readable at runtime through superType, despite
 * erasure.
 */
class TypeTokenZfAlias : TypeReference<SettingsItems>()
