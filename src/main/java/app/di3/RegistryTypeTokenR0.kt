/*
 * Kodein type token that keeps ComplexSettingsHub2 available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.feature.settings.ComplexSettingsHub2
import org.kodein.type.TypeReference

class RegistryTypeTokenR0 : TypeReference<ComplexSettingsHub2>()
