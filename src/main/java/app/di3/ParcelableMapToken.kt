/*
 * Type token that identifies SavedStateMap in Kodein bindings and lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.state.SavedStateMap
import org.kodein.type.TypeReference

class ParcelableMapToken : TypeReference<SavedStateMap>()
