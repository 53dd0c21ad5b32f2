package app.di3

import app.savedstate.SavedStateMap
import org.kodein.type.q_2

/**
 * The type argument SavedStateMap is the type this token stands for.
 */
class StateTypeTokenX : q_2<SavedStateMap>()
