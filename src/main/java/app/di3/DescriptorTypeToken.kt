/*
 * Gives Kodein a runtime-readable generic type for SavedStateMap.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.state.SavedStateMap
import org.kodein.type.TypeReference

class DescriptorTypeToken : TypeReference<SavedStateMap>() {
}
