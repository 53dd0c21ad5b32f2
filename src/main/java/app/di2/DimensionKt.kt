/*
 * Converts a ScaleSpec to pixels. A Point converts its dp value and ignores the percentage, while
 * a Factor scales the percentage: a value of 0.5 with 40 gives 20.
 */
package app.di2

import android.content.Context
import app.io.dpToPx
import app.model.ScaleSpec
import kotlin.math.roundToInt

/**
 * Rounds the float result to the nearest int, so 20.4 becomes 20.
 */
fun ScaleSpec.toPixelInt(context: Context, percentage: Int) =
    toPixelFloat(context, percentage.toFloat()).roundToInt()

fun ScaleSpec.toPixelFloat(context: Context, percentage: Float) =
    when (this) {
        is ScaleSpec.Point -> context.dpToPx(value)
        is ScaleSpec.Factor -> percentage * value
    }
