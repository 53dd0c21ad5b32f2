/*
 * Turns a type projection into text. A projection whose c() is true gives "*". Otherwise the type
 * is rendered by the given renderer and, unless the variance is INVARIANT, prefixed with the
 * variance and a space.
 */
package text.renderer

import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererImpl

internal class TypeProjectionRenderer(
    private val renderer: DescriptorRendererImpl,
) : (TypeProjection) -> String {
    override fun invoke(schema: TypeProjection): String = with(schema) {
        when {
            c() -> { "*" }
            else -> {
                val renderedType = renderer.renderType(type)
                if (a() == Variance.INVARIANT)
                    renderedType
                else
                    "${a()} $renderedType"
            }
        }
    }
}
