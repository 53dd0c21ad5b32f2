/*
 * Captures SettingsFactories as a Kodein TypeReference used as the type key of a binding.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import org.kodein.type.TypeReference
import settings.SettingsFactories

class SettingsFactoriesTypeToken2 : TypeReference<SettingsFactories>()
