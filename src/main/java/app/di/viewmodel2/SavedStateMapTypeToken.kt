/*
 * Captures SavedStateMap; ViewModelFactory uses its superType to look up the saved-state map when
 * it builds a view model.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.state.SavedStateMap
import org.kodein.type.TypeReference

class SavedStateMapTypeToken : TypeReference<SavedStateMap>()
