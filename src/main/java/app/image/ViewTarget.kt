package app.image

import android.view.View

/**
 * A [ImageLoadListener] that operates on an Android [View].
 */
interface ViewTarget<out T : View> : ImageLoadListener {

	/**
	 * The view to display the drawables in.
	 */
	val view: T

}
