/*
 * Callbacks for page events: resetting or saving a score, screenshots, saved data, and loading or
 * content completion.
 */
package app.webview

interface JsBridgeListener {
    fun onResetUserScore()
    fun onSaveUserScore(score: Double)

    fun onSaveScreenshot(
        filePrefix: String, base64Data: String,
        format: String,
    ): Boolean

    fun onMakeScreenshot(pathPrefix: String): Boolean

    fun onSaveData(data: String)

    fun onContentFinished()
    fun onLoadingFinished()
}
