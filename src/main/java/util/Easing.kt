package util

import presentation.widget.link.lerp

/** Blends two values by a fraction (0 gives [from], 1 gives [to]), as ProgressSeekView blends each decor pair. */
object Easing {
    fun interpolate(fraction: Float, from: Float, to: Float): Float = lerp(from, to, fraction)
}
