/*
 * Displays image load results in an ImageView and ties animated drawables to a lifecycle. Every
 * load callback replaces the drawable through setDrawable. onStart and onStop flip isStarted and
 * then start or stop whatever drawable is current. Equality and hashing follow the wrapped view.
 */
package app.image

import android.graphics.drawable.Animatable
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import coil3.transition.TransitionTarget
import coil3.Image
import coil3.asDrawable

/**
 * Shows images in an [ImageView] and runs an animated drawable only while started.
 */
class ImageViewTarget(
	override val view: ImageView
) : ViewTarget<ImageView>, TransitionTarget, DefaultLifecycleObserver {

	/**
	 * Starts false, so a drawable set before onStart stays stopped.
	 */
	@JvmField
	var isStarted = false

	override fun a(): View = view

	fun setDrawable(image: Image?) {
		val drawable = image?.asDrawable(view.resources)
		(view.drawable as? Animatable)?.stop()
		view.setImageDrawable(drawable)
		updateAnimation()
	}

	fun updateAnimation() {
		// Null or non-animatable drawables are left untouched.
		val animatable = view.drawable as? Animatable
		if (animatable != null) {
			if (isStarted) {
				animatable.start()
			} else {
				animatable.stop()
			}
		}
	}

	override fun onResourceReady(image: Image?) {
		setDrawable(image)
	}

	override fun onStop(owner: LifecycleOwner) {
		isStarted = false
		updateAnimation()
	}

	override fun onLoadFailed(image: Image?) {
		setDrawable(image)
	}

	override fun onLoadStarted(image: Image?) {
		setDrawable(image)
	}

	override fun onStart(owner: LifecycleOwner) {
		isStarted = true
		updateAnimation()
	}

	override fun hashCode(): Int = view.hashCode()

	override fun equals(other: Any?): Boolean {
		return this === other || other is ImageViewTarget && view == other.view
	}

	override fun toString(): String = "ImageViewTarget(view=$view)"

}
