/*
 * Type token whose only content is SavedStateMap, readable at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import app.state.SavedStateMap

class BundleTypeToken2 : TypeReference<SavedStateMap>()
