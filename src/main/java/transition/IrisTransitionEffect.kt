/*
 * Draws an iris-style transition on a TransitionView, where positive progress selects toBitmap and
 * an opening shape, and zero or negative progress selects fromBitmap and a closing one. When the
 * matching bitmap has loaded, drawForeground uses it as an alpha mask scaled with progress;
 * otherwise drawBackground clips the canvas to a circle centred in the view. setProgress and reset
 * mark the clip path stale so it is rebuilt on the next background draw. Bitmaps load once at
 * construction, and not at all on low-class devices.
 */
package transition

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import coil3.SingletonImageLoader
import coil3.asDrawable
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.request.bitmapConfig
import app.flow3.DeviceClass
import app.flow3.DeviceClassifier.deviceClassOf
import app.io.asEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.transition.TransitionLayer
import link.Link
import presentation.widget.transition.TransitionView
import kotlin.math.min
import kotlin.math.sqrt

class IrisTransitionEffect(
	val view: TransitionView,
	scope: CoroutineScope,
	val scaleFactor: Float,
	val fromLoader: Link?,
	val toLoader: Link?,
) : TransitionLayer {
	/**
	 * CLEAR erases destination pixels wherever this paint draws.
	 */
	private val clearPaint = Paint().apply {
		isAntiAlias = true
		xfermode = PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR)
	}

	/**
	 * DST_IN keeps existing pixels only where the drawn bitmap is opaque, so the bitmap acts as an
	 * alpha mask.
	 */
	private val maskPaint = Paint().apply {
		isAntiAlias = true
		xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
	}

	private var fromBitmap: Bitmap? = null
	private var toBitmap: Bitmap? = null
	private var needsPathUpdate = true
	/**
	 * Starts at -1, which selects fromBitmap and, for the circle, radius 0.
	 */
	private var progress = -1f
	private val clipPath = Path()
	private var scope: CoroutineScope? = null

	init {
		scope.launch {
			// Low-class devices keep both bitmaps null, so only the circular clip in
			// drawBackground is used.
			if (deviceClassOf(view.context) == DeviceClass.LOW) return@launch

			fromBitmap = fromLoader?.let { loadBitmapFromIo(it) }?.asEffect()?.invoke()?.getOrNull()
			toBitmap = toLoader?.let { loadBitmapFromIo(it) }?.asEffect()?.invoke()?.getOrNull()
		}
	}

	private suspend fun loadBitmapFromIo(loader: Link): suspend () -> Bitmap? = {
		withContext(Dispatchers.IO) {
			// Hardware bitmaps are disallowed and ARGB_8888 requested so the result can be
			// rendered into a software canvas below.
			SingletonImageLoader.get(view.context)
				.execute(
					ImageRequest
						.Builder(view.context)
						.data(loader)
						.bitmapConfig(Bitmap.Config.ARGB_8888)
						.memoryCacheKey(loader.scheme)
						.allowHardware(false)
						.build()
				).image?.asDrawable(view.resources)?.let { draw ->
					Bitmap.createBitmap(draw.intrinsicWidth, draw.intrinsicHeight, Bitmap.Config.ARGB_8888).also { bitmap ->
						val canvas = Canvas(bitmap)
						draw.setBounds(0, 0, draw.intrinsicWidth, draw.intrinsicHeight)
						draw.draw(canvas)
						// Detaches the finished bitmap from the temporary canvas.
						canvas.setBitmap(null)
					}
				}
		}
	}

	override fun reset() {
		needsPathUpdate = true
	}

	override fun drawBackground(canvas: Canvas) {
		// The circle clip applies only when no mask bitmap exists for the current direction.
		if ((if (progress > 0) toBitmap else fromBitmap) != null)
			return
		if (needsPathUpdate) {
			val cx = view.width / 2f
			val cy = view.height / 2f
			// Maps progress to 0..1: 0.5 stays 0.5, -0.25 becomes 0.75 and -1 becomes 0; anything
			// above 0.999 snaps to 1 so the circle reaches the corners.
			val actualProgress = (if (progress > 0) progress else 1f + progress).let { if (it > 0.999f) 1f else it }
			// Half the diagonal reaches the corners: in a 200x100 view that is about 111.8, so at
			// 0.5 the radius is about 55.9.
			val maximumRadius = sqrt(cx * cx + cy * cy) * actualProgress
			clipPath.reset()
			clipPath.addCircle(cx, cy, maximumRadius, Path.Direction.CW)
			// Opening keeps the area outside the circle, closing keeps the area inside it.
			clipPath.fillType = if (progress > 0) Path.FillType.INVERSE_WINDING else Path.FillType.WINDING
			needsPathUpdate = false
		}
		canvas.clipPath(clipPath)
	}

	override fun setProgress(progress: Float) {
		this.progress = progress
		needsPathUpdate = true
	}

	override fun drawForeground(canvas: Canvas) {
		val bitmap = (if (progress > 0) toBitmap else fromBitmap) ?: return
		val cx = view.width / 2f
		val cy = view.height / 2f
		val isOpen = (progress > 0)
		val actualProgress = (if (isOpen) progress else 1f + progress)
		val progressScaleFactor = actualProgress * scaleFactor
		// Dividing by the smaller bitmap-to-view ratio makes the bitmap cover the view at
		// progressScaleFactor 1: a 100x50 bitmap in a 200x100 view gets 2 times
		// progressScaleFactor.
		val logoScale = 1f / min(bitmap.width.toFloat() / view.width, bitmap.height.toFloat() / view.height) * progressScaleFactor

		// While closing, clear everything around the scaled bitmap
		if (!isOpen) {
			// Half the scaled bitmap size; the four rectangles erase everything outside that box
			// centred on the view.
			val circleWidth = (bitmap.width * logoScale) / 2f
			val circleHeight = (bitmap.height * logoScale) / 2f
			val width = view.width.toFloat()
			val height = view.height.toFloat()
			canvas.drawRect(0f, 0f, cx - circleWidth, height, clearPaint)
			canvas.drawRect(cx + circleWidth, 0f, width, height, clearPaint)
			canvas.drawRect(0f, 0f, width, cy - circleHeight, clearPaint)
			canvas.drawRect(0f, cy + circleHeight, width, height, clearPaint)
		}

		if (!isOpen) {
			// A nearly finished close stops after clearing, without drawing the mask; a nearly
			// finished open erases the whole canvas instead.
			if (actualProgress > 0.999f) return
		} else if (actualProgress > 0.999f) {
			canvas.drawRect(0f, 0f, view.width.toFloat(), view.height.toFloat(), clearPaint)
			return
		}

		val saveCount = canvas.save()
		// Centres the bitmap on the view, then scales it about its own centre, so the mask grows
		// from the middle.
		canvas.translate(cx - bitmap.width / 2f, cy - bitmap.height / 2f)
		canvas.scale(logoScale, logoScale, bitmap.width / 2f, bitmap.height / 2f)
		try {
			canvas.drawBitmap(bitmap, 0f, 0f, maskPaint)
		} finally {
			canvas.restoreToCount(saveCount)
		}
	}
}
