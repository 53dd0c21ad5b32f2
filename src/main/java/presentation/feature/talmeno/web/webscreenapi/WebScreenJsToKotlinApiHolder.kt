/*
 * Lets WebView JavaScript report finished content or loading and toggle the close button, with
 * each call passed directly to MediaBoxCallbacks. These calls arrive off the main thread.
 */
package presentation.feature.talmeno.web.webscreenapi

import app.webscreen.MediaBoxCallbacks

import android.webkit.JavascriptInterface

import androidx.annotation.Keep

@Keep
class WebScreenJsToKotlinApiHolder(
    private val listener: MediaBoxCallbacks
) : MediaBoxCallbacks {

    @JavascriptInterface
    override fun onContentFinished() = listener.onContentFinished()

    @JavascriptInterface
    override fun onLoadingFinished() = listener.onLoadingFinished()

    @JavascriptInterface
    override fun setCloseButtonVisible(isVisible: Boolean) = listener.setCloseButtonVisible(isVisible)
}
