package app.image

import coil3.Image

/**
 * A listener for image load actions.
 */
interface ImageLoadListener {

	/**
	 * Every callback accepts null, meaning there is no image.
	 */
	fun onResourceReady(image: Image?)

	fun onLoadFailed(image: Image?)

	fun onLoadStarted(image: Image?)

}
