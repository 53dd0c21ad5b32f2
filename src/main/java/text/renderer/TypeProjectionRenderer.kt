package text.renderer

import Lc.A0_2
import Lc.o0_2
import text.renderer.d_2

internal class TypeProjectionRenderer(
    private val renderer: d_2,
) : (o0_2) -> String {
    override fun invoke(schema: o0_2): String = with(schema) {
        when {
            // When c() holds, "*" is returned and the type is never rendered.
            c() -> { "*" }
            else -> {
                val renderedType = renderer.renderType(type)
                // Invariant projections print just the type; any other variance is printed first,
                // followed by a space.
                if (a() == A0_2.INVARIANT)
                    renderedType
                else
                    "${a()} $renderedType"
            }
        }
    }
}
