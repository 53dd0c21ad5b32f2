/*
 * Captures SettingsHub in a TypeReference so superType returns it at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.feature.settings.SettingsHub
import org.kodein.type.TypeReference

class TypeTokenRgDAlias : TypeReference<SettingsHub>()
