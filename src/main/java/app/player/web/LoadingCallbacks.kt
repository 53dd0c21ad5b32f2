package app.player.web

import app.webview.JsBridgeListener

/**
 * Listener for the Loading state. Loading-finished, saves and scores go to the model, and both
 * screenshot requests always return false.
 */
class LoadingCallbacks(
    private val model: PlayerState.Loading,
) : JsBridgeListener {
    override fun onLoadingFinished() {
        model.onLoadingFinished()
    }

    override fun onContentFinished() {}

    override fun onSaveData(data: String) {
        model.onSaveState(data)
    }

    override fun onSaveScreenshot(key: String, base64: String, mediaType: String): Boolean {
        return false
    }

    override fun onMakeScreenshot(key: String): Boolean {
        return false
    }

    override fun onSaveUserScore(score: Double) {
        model.onSaveUserScore(score)
    }

    override fun onResetUserScore() {
        model.onSaveUserScore(null)
    }
}
