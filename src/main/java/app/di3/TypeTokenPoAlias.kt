/*
 * A TypeReference subclass whose superType yields PreferenceItemViewModelImpl for DI type tokens
 * at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import presentation.feature.settings2.PreferenceItemViewModelImpl

class TypeTokenPoAlias : TypeReference<PreferenceItemViewModelImpl>()
