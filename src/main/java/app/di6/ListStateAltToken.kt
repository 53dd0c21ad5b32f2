/*
 * Kodein type token whose captured generic argument is SavedStateMap, kept at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import app.state.SavedStateMap
import org.kodein.type.TypeReference

class ListStateAltToken : TypeReference<SavedStateMap>()
