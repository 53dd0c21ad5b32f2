package app.types.java

import Lc.O_2
import Lc.h0_2
import Vb.Y_2
import app.types.structure.JavaType

/**
 * Defers the computation until invoked. Each call computes afresh.
 */
internal class DefaultTypeComputation(
    val context: TypeResolver,
    val typeParameter: Y_2,
    val attributes: JavaTypeAttributes,
    val owner: h0_2,
    val typeFlags: JavaType
) : () -> O_2 {
    /**
     * Keeps the caller's attributes apart from defaultType and isRaw. defaultType is null when
     * owner.p() is null.
     */
    override fun invoke(): O_2 {
        return context.typeComputer.b(
            typeParameter, attributes.copy(
                defaultType = owner.p()?.s(), isRaw = typeFlags.isRaw
            )
        )
    }
}
