/*
 * Captures SavedStateMap as a Kodein TypeReference for DI binding and lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import org.kodein.type.TypeReference
import app.state.SavedStateMap

class SavedStateMapTypeToken : TypeReference<SavedStateMap>()
