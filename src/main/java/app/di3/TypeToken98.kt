/*
 * Records ComplexSettingsHub2 for Kodein by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.feature.settings.ComplexSettingsHub2
import org.kodein.type.TypeReference

internal class TypeToken98 : TypeReference<ComplexSettingsHub2>()
