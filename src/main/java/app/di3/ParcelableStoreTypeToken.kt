/*
 * Captures SavedStateMap as a Kodein generic type reference for typed lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import app.state.SavedStateMap

class ParcelableStoreTypeToken :
    TypeReference<SavedStateMap>()
