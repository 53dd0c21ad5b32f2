/*
 * Overshooting ease curve: 0 maps to 0, 1 to 1, and 0.8 to about 1.046.
 */
package app.mapper

import kotlin.math.pow

internal object EaseOutBackFunction : (Float) -> Float {
  override fun invoke(input: Float): Float {
    val inp = input.toDouble() - 1
    val overshoot = 1.70158
    return (1 + (1.70158 + 1) * inp.pow(3.0) + overshoot * inp.pow(2.0)).toFloat()
  }
}
