@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import savedstate.SavedStateMap

/**
 * Same type as SavedStateDataTypeToken. Both resolve to one SavedStateMap binding.
 */
class SavedStateMapTypeToken : TypeReference<SavedStateMap>()
