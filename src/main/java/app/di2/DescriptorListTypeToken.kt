/*
 * Subclasses Kodein's TypeReference with SavedStateMap, so the type argument survives erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di2

import app.state.SavedStateMap
import org.kodein.type.TypeReference

class DescriptorListTypeToken : TypeReference<SavedStateMap>()
