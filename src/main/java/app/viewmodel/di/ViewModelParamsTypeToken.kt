package app.viewmodel.di

import app.savedstate.SavedStateMap
import org.kodein.type.TypeReference

/**
 * Captures SavedStateMap as superType for the container instance lookup.
 */
internal class ViewModelParamsTypeToken : TypeReference<SavedStateMap>()
