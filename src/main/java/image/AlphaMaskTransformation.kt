/*
 * Masks a bitmap with the shape of another image. The image at `link` is loaded through Coil's
 * singleton loader as an alpha-only bitmap at the target size. It is then drawn with a paint whose
 * shader is the source, so the output keeps source pixels only where the mask has alpha. If the
 * mask can't be loaded, the source is returned untouched.
 */
package image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import androidx.core.graphics.withScale
import coil3.SingletonImageLoader
import coil3.asDrawable
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.request.bitmapConfig
import ui.sizing.Dimension
import coil3.size.Scale
import ui.sizing.Size
import image.transform.Transformation
import link.Link

class AlphaMaskTransformation(
    private val context: Context,
    private val link: Link
) : Transformation() {

    private val resources = SingletonImageLoader.get(context)
    override val cacheKey: String = "${javaClass.name}:${link.scheme}"

    override suspend fun transform(source: Bitmap, size: Size): Bitmap {
        // Any dimension other than Pixels falls back to the source's own size; e.g. a 300-pixel
        // width request on a 120-wide source gives width 300, while an unspecified one gives 120.
        val width = (size.width as? Dimension.Pixels)?.px ?: source.width
        val height = (size.height as? Dimension.Pixels)?.px ?: source.height

        val maskConfig: Bitmap.Config = Bitmap.Config.ALPHA_8

        val request = ImageRequest.Builder(context)
            .data(link)
            .size(width, height)
            .scale(Scale.FIT)
            .bitmapConfig(maskConfig)
            .memoryCacheKey(link.scheme)
            .allowHardware(false)
            .build()

        val result = resources.execute(request)
        val maskDrawable = result.image?.asDrawable(context.resources) ?: return source

        val maskBitmap = Bitmap.createBitmap(width, height, maskConfig)
        val maskCanvas = Canvas(maskBitmap)

        maskDrawable.setBounds(
            0, 0,
            maskDrawable.intrinsicWidth, maskDrawable.intrinsicHeight
        )

        // scale mask to requested bitmap size and draw onto the canvas
        val scale = width / maskDrawable.intrinsicWidth.toFloat()
        val scale2 = height / maskDrawable.intrinsicHeight.toFloat()

        maskCanvas.withScale(scale, scale2) {
            maskDrawable.draw(this)
        }

        // Detaches the mask bitmap from this canvas once the mask has been drawn.
        maskCanvas.setBitmap(null)

        // Create a Paint for the bitmap drawing, with AntiAlias
        val maskPaint = Paint()
        maskPaint.isAntiAlias = true
        maskPaint.style = Paint.Style.FILL
        // CLAMP repeats the source's edge pixels wherever the output is larger than the source.
        maskPaint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        val newBitmap = Bitmap.createBitmap(
            width,
            height,
            source.config ?: Bitmap.Config.ARGB_8888
        )

        val targetCanvas = Canvas(newBitmap)
        // The mask was created at exactly width x height, so both offsets come out as 0; e.g.
        // 200/2 - 200/2.
        val centerX = width / 2f - maskBitmap.width / 2f
        val centerY = height / 2f - maskBitmap.height / 2f
        targetCanvas.drawBitmap(
            maskBitmap,
            centerX,
            centerY,
            maskPaint
        )

        // Recycling frees the mask's pixels, so it must stay after drawBitmap.
        maskBitmap.recycle()
        return newBitmap
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AlphaMaskTransformation

        if (link != other.link) return false

        return true
    }

    override fun hashCode(): Int {
        return link.hashCode()
    }

    override fun toString(): String {
        return "AlphaMaskTransformation(link=${link.scheme})"
    }
}
