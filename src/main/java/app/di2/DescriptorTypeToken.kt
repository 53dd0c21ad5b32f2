/*
 * Captures SavedStateMap through a TypeReference subclass, so the type stays readable at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di2

import app.state.SavedStateMap
import org.kodein.type.TypeReference

class DescriptorTypeToken : TypeReference<SavedStateMap>()
