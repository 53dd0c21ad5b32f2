/*
 * Wraps an Android Bitmap as an ImageSource. Width and height come straight from the bitmap, draw
 * copies it onto the canvas at the origin with no paint, and byteCount reports its memory use but
 * refuses a recycled bitmap.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build

internal data class BitmapImage(
    @JvmField val bitmap: Bitmap,
    override val isShareable: Boolean
) : ImageSource {

    override fun getWidth(): Int = bitmap.width

    override fun getHeight(): Int = bitmap.height

    override val byteCount: Long
        get() {
            // Throws IllegalStateException with the bitmap's size and config if it was recycled,
            // before any byte count is read.
            val bitmap = checkNotRecycled()
            return try {
                bitmap.allocationByteCount
            } catch (e: Exception) {
                // Fallback estimate when allocationByteCount throws: a 100 x 50 RGB_565 bitmap
                // gives 100 * 50 * 2 = 10000 bytes.
                bitmap.width * bitmap.height * bitmap.config.bytesPerPixel
            }.toLong()
        }

    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(bitmap, 0f, 0f, null)
    }

    private fun checkNotRecycled(): Bitmap {
        val bitmap = this.bitmap
        check(!bitmap.isRecycled) {
            "Cannot obtain size for recycled bitmap: $bitmap [${bitmap.width} x ${bitmap.height}] + ${bitmap.config}"
        }
        return bitmap
    }

    override fun toString(): String = "BitmapImage(bitmap=$bitmap, shareable=$isShareable)"
}

private val Bitmap.Config?.bytesPerPixel: Int
    get() = when {
        this == Bitmap.Config.ALPHA_8 -> 1
        this == Bitmap.Config.RGB_565 || this == Bitmap.Config.ARGB_4444 -> 2
        // RGBA_F16 is matched only from API 26; below that, and for a null or any other config,
        // the else branch counts 4 bytes.
        Build.VERSION.SDK_INT >= 26 && this == Bitmap.Config.RGBA_F16 -> 8
        else -> 4
    }
