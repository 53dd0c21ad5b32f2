@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.savedstate.SavedStateMap
import org.kodein.type.TypeReference

/**
 * The subclass keeps SavedStateMap as a full generic type that survives erasure at runtime.
 */
class SavedStateMapTypeToken : TypeReference<SavedStateMap>()
