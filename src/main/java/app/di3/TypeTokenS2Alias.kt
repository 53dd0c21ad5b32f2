/*
 * A TypeReference subclass whose superType yields PreferenceItemViewModel, kept readable after
 * generic erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import presentation.feature.settings2.PreferenceItemViewModel

class TypeTokenS2Alias : TypeReference<PreferenceItemViewModel>()
