/*
 * Captures SavedStateMap as a generic supertype for building a Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.state.SavedStateMap

class ParcelableMapToken5 : org.kodein.type.TypeReference<SavedStateMap>()
