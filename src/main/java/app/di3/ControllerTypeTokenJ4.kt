/*
 * Kodein type token that keeps SettingsProvider available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.SettingsProvider
import org.kodein.type.TypeReference

class ControllerTypeTokenJ4 : TypeReference<SettingsProvider>()
