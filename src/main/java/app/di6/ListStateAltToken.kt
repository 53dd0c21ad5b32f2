package app.di6

import app.screen.SavedStateMap
import org.kodein.type.TypeReference

/**
 * Subclass of TypeReference captures SavedStateMap as a runtime type.
 */
class ListStateAltToken : TypeReference<SavedStateMap>()
