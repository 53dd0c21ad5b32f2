package app.image

import app.core.m_2

/**
 * A listener for image load actions.
 */
interface ImageLoadListener {

	/**
	 * Every callback accepts null, meaning there is no image.
	 */
	fun onResourceReady(image: m_2?)

	fun onLoadFailed(image: m_2?)

	fun onLoadStarted(image: m_2?)

}
