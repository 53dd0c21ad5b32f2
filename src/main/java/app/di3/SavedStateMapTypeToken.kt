@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import app.state.SavedStateMap

/**
 * Same type as SavedStateDataTypeToken. Both resolve to one SavedStateMap binding.
 * The subclass keeps SavedStateMap's generic type at runtime so Kodein can match it despite
 * erasure.
 */
class SavedStateMapTypeToken : TypeReference<SavedStateMap>()
