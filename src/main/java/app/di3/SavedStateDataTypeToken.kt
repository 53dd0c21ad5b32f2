/*
 * Type token for SavedStateMap, and the suppressions let it extend Kodein's internal
 * TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import app.state.SavedStateMap

class SavedStateDataTypeToken : TypeReference<SavedStateMap>()
