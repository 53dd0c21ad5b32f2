package app.di3

import app.state.SavedStateMap
import org.kodein.type.TypeReference

/**
 * TypeReference subclass carrying SavedStateMap as its superType argument at runtime.
 */
class TypeTokenOeTAlias : TypeReference<SavedStateMap>()
