package app.io

import android.content.Context
import app.model.DensityPoint

/** Density points to pixels on the context's display. */
fun Context.dpToPx(point: DensityPoint): Float = point.value * resources.displayMetrics.density

fun DensityPoint.dpToPx(context: Context): Float = context.dpToPx(this)

@JvmName("dpToPxOf")
fun dpToPx(point: DensityPoint, context: Context): Float = context.dpToPx(point)
