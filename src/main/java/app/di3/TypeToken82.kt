/*
 * Captures PreferenceItemComplexHub for Kodein lookups through the generic TypeReference
 * superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import presentation.feature.settings.PreferenceItemComplexHub

internal class TypeToken82 : TypeReference<PreferenceItemComplexHub>()
