/*
 * Turns a drawable into a bitmap sized for a requested size and scale. A bitmap drawable whose
 * config already matches the target is returned as is, either when invalid sizes are allowed or
 * when the computed scale factor is exactly 1. Any other drawable is mutated, drawn into a new
 * bitmap of the scaled size, and then gets its bounds back.
 */
package app.image3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.decode.ScaleUtils
import app.sizing.Scale
import ui.sizing.Size
import kotlin.math.roundToInt

object DrawableToBitmap
{
	@JvmStatic
	fun drawableToBitmap(drawable:Drawable, config:Bitmap.Config?, size:Size, scale:Scale, allowInvalid:Boolean):Bitmap
	{
		if (drawable is BitmapDrawable)
		{
			val bitmap = drawable.getBitmap()
			// Hardware bitmaps cannot be drawn into through a Canvas, so a null or hardware config
			// falls back to ARGB_8888.
			val targetConfig = if (config!=null && !config.isHardware()) config else Bitmap.Config.ARGB_8888
			if (bitmap.getConfig()==targetConfig)
			{
				if (allowInvalid)
					return bitmap
				// The target size is packed into a long: width in the high half, height in the low half
				val targetSize = ScaleUtils.computeTargetSize(bitmap.getWidth(), bitmap.getHeight(), size, scale, Size.ZERO)
				val factor = ScaleUtils.computeScaleFactor(bitmap.getWidth(), bitmap.getHeight(), (targetSize shr 32).toInt(), (targetSize and 0xffffffffL).toInt(), scale)
				if (factor==1.0)
					return bitmap
			}
		}
		
		val mutated = drawable.mutate()
		
		// A non-positive intrinsic size falls back to 512 pixels on that side.
		val width = mutated.drawableWidth().let { if (it>0) it else 512 }
		val height = mutated.drawableHeight().let { if (it>0) it else 512 }
		val targetSize = ScaleUtils.computeTargetSize(width, height, size, scale, Size.ZERO)
		val factor = ScaleUtils.computeScaleFactor(width, height, (targetSize shr 32).toInt(), (targetSize and 0xffffffffL).toInt(), scale)
		// For example, a 200x100 drawable with a factor of 0.5 gives a 100x50 bitmap.
		val bitmapWidth = (width*factor).roundToInt()
		val bitmapHeight = (factor*height).roundToInt()
		
		val result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, if (config==null||config.isHardware()) Bitmap.Config.ARGB_8888 else config)
		// The bounds are saved so that the drawable's layout is restored after it is drawn at the
		// bitmap size.
		val bounds = mutated.getBounds()
		val left = bounds.left
		val top = bounds.top
		val right = bounds.right
		val bottom = bounds.bottom
		mutated.setBounds(0,0,bitmapWidth,bitmapHeight)
		mutated.draw(Canvas(result))
		mutated.setBounds(left,top,right,bottom)
		return result
	}
}
