package presentation.feature.navigation

import org.kodein.type.TypeReference
import state.SavedStateMap

/**
 * Subclassing keeps the SavedStateMap type argument reachable through superType at runtime.
 */
class NavigationStoreTypeToken : TypeReference<SavedStateMap>()
