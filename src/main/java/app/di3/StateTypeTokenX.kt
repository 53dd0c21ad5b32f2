/*
 * Type token naming SavedStateMap through TypeReference's generic superclass argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.state.SavedStateMap
import org.kodein.type.TypeReference

class StateTypeTokenX : TypeReference<SavedStateMap>()
