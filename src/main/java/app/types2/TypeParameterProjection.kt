/*
 * Groups a type parameter with the types used for its in-projection and its out-projection.
 */
package app.types2

import descriptors.TypeParameter
import types.KotlinType

internal class TypeParameterProjection(@JvmField val typeParameter: TypeParameter,
                               @JvmField val inProjection: KotlinType,
                               @JvmField val outProjection: KotlinType)
