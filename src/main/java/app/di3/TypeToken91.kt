/*
 * Captures ComplexSettingsHub for Kodein through this class's generic superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.feature.settings.ComplexSettingsHub
import org.kodein.type.TypeReference

internal class TypeToken91 : TypeReference<ComplexSettingsHub>()
