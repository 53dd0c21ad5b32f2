package app.graphics

import android.graphics.Color
import androidx.core.graphics.ColorUtils

/** The colour with its alpha scaled by [alpha]/255 (the body app/content2/ResourceUtils.kt, listed, holds). */
fun Int.withAlpha(alpha: Int): Int = ColorUtils.setAlphaComponent(this, Color.alpha(this) * alpha / 255)
