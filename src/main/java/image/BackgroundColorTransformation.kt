/*
 * Composites a bitmap over a solid colour. It fills a new bitmap of the same size and config with
 * the colour, then draws the original on top at the origin. Transparent areas of the original then
 * show the colour. Hardware and opaque inputs skip this work.
 */
package image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import ui.sizing.Size
import image.transform.Transformation
import app.model.Colour

/**
 * Draws the bitmap over a solid background colour.
 */
class BackgroundColorTransformation(private val color: Colour) : Transformation() {

    override val cacheKey: String = "${javaClass.name}:${color.argb}"

    override suspend fun transform(bitmap: Bitmap, size: Size): Bitmap {
        // hardware and opaque bitmaps are returned unchanged.
        if ((Build.VERSION.SDK_INT >= 26 && bitmap.config == Bitmap.Config.HARDWARE) ||
            !bitmap.hasAlpha()
        ) {
            return bitmap
        }

        // When the source reports no config, ARGB_8888 is used so the copy still has an alpha
        // channel.
        val newBitmap = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height,
            bitmap.config ?: Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(newBitmap)
        // The colour goes down first; reversing these two draws would cover the bitmap with the
        // colour.
        canvas.drawColor(color.argb)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return newBitmap
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BackgroundColorTransformation) return false
        return color == other.color
    }

    override fun hashCode(): Int {
        return color.argb
    }

    override fun toString(): String {
        return "BackgroundColorTransformation(color=$color)"
    }
}
