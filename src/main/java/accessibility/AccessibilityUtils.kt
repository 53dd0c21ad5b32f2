package accessibility

import android.content.Context

/** Screen helpers for television layouts (app.imagelayout.ImageLayoutApplier reads the safe insets). */
object AccessibilityUtils {
    /** The overscan-safe margin at the left and right of a television screen: 5% of its width, in px. */
    fun horizontalSafeInset(context: Context): Int = (context.resources.displayMetrics.widthPixels * 0.05f).toInt()

    /** The overscan-safe margin at the top and bottom of a television screen: 5% of its height, in px. */
    fun verticalSafeInset(context: Context): Int = (context.resources.displayMetrics.heightPixels * 0.05f).toInt()
}
