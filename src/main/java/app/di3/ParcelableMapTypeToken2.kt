/*
 * Captures SavedStateMap as a runtime type, read through its superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.state.SavedStateMap
import org.kodein.type.TypeReference

class ParcelableMapTypeToken2 : TypeReference<SavedStateMap>()
