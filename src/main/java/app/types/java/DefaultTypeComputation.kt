/*
 * A deferred computation: each invoke passes the type parameter to the resolver's typeComputer
 * together with a copy of the attributes, and returns the SimpleType that comes back. In that
 * copy, defaultType is taken from the owner and may be null, and isRaw comes from typeFlags.
 */
package app.types.java

import kotlin.reflect.jvm.internal.impl.types.SimpleType
import Lc.h0_2
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import app.types.structure.JavaType

internal class DefaultTypeComputation(
    val context: TypeResolver,
    val typeParameter: TypeParameterDescriptor,
    val attributes: JavaTypeAttributes,
    val owner: h0_2,
    val typeFlags: JavaType
) : () -> SimpleType {
    override fun invoke(): SimpleType {
        return context.typeComputer.b(
            typeParameter, attributes.copy(
                defaultType = owner.p()?.s(), isRaw = typeFlags.isRaw
            )
        )
    }
}
