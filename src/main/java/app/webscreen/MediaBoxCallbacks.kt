/*
 * Native hooks for web-screen events: loading finished, content finished, close-button visibility.
 */
package app.webscreen

interface MediaBoxCallbacks {
    fun onLoadingFinished()
    fun onContentFinished()
    fun setCloseButtonVisible(isVisible: Boolean)
}
