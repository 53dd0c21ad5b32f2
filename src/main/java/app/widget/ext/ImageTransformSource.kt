package app.widget.ext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import image.transform.Transformation
import ui.sizing.Size

/**
 * The transformation of the first search suggestion chip's icon (TagWidget): the icon is cut to a
 * circle, centred, so it sits round at the start of the chip.
 */
class ImageTransformSource : Transformation() {

    override val cacheKey: String = javaClass.name

    override suspend fun transform(bitmap: Bitmap, inputSize: Size): Bitmap {
        val size = minOf(bitmap.width, bitmap.height)
        val radius = size / 2f
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        canvas.drawCircle(radius, radius, radius, paint)
        // Only the pixels inside the circle drawn above are kept.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, radius - bitmap.width / 2f, radius - bitmap.height / 2f, paint)
        return output
    }
}
