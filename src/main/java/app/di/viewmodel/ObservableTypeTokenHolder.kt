package app.di.viewmodel

import org.kodein.type.TypeReference
import savedstate.SavedStateMap

/**
 * Subclassing TypeReference keeps the SavedStateMap type argument readable at runtime despite
 * erasure.
 */
class ObservableTypeTokenHolder : TypeReference<SavedStateMap>()
