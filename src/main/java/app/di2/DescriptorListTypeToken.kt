package app.di2

import app.state.SavedStateMap
import org.kodein.type.TypeReference

/**
 * Captures SavedStateMap at runtime, the same argument DescriptorTypeToken uses.
 */
class DescriptorListTypeToken : TypeReference<SavedStateMap>()
