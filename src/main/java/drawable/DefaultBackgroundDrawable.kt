package drawable

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import androidx.core.graphics.ColorUtils
import app.talmeno.ColorStateListData
import app.talmeno.createColorStateList

/**
 * A button's background: a rounded rectangle of [cornerRadius] px filled by [backgroundColor] per
 * state (disabled, selected, focused, else its colour), under a ripple of [foregroundColor] (the
 * text's colour) at a quarter of its alpha, bounded by the same shape.
 */
fun createDefaultBackgroundDrawable(
    foregroundColor: Int,
    cornerRadius: Float,
    backgroundColor: ColorStateListData,
): Drawable {
    val fill = backgroundColor.createColorStateList()
    val shape = GradientDrawable().apply {
        this.cornerRadius = cornerRadius
        color = fill
    }
    val mask = GradientDrawable().apply {
        this.cornerRadius = cornerRadius
        setColor(0xFFFFFFFF.toInt())
    }
    val ripple = ColorUtils.setAlphaComponent(foregroundColor, Color.alpha(foregroundColor) / 4)
    return RippleDrawable(ColorStateList.valueOf(ripple), shape, mask)
}
