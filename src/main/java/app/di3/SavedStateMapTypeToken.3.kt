@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.savedstate.SavedStateMap
import org.kodein.type.TypeReference

/**
 * The subclass keeps SavedStateMap's generic type at runtime so Kodein can match it despite
 * erasure.
 */
class SavedStateMapTypeToken : TypeReference<SavedStateMap>()
