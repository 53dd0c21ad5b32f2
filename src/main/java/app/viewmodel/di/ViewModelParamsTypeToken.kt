/*
 * Captures SavedStateMap as superType; ParcelableArgProvider builds its saved-state lookup token
 * from it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.viewmodel.di

import app.state.SavedStateMap
import org.kodein.type.TypeReference

internal class ViewModelParamsTypeToken : TypeReference<SavedStateMap>()
