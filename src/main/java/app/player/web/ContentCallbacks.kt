package app.player.web

import app.webview.JsBridgeListener
import player.PlayerFragment

/**
 * Listener for the Ok state. Content-finished goes to the parent PlayerFragment (its next item), and saves,
 * screenshots and scores go to the model.
 */
class ContentCallbacks(
    private val model: PlayerState.Ok,
    private val player: PlayerStorybookFragment,
) : JsBridgeListener {
    override fun onLoadingFinished() {}

    override fun onContentFinished() {
        // Nothing happens when no parent fragment is found.
        val parent: PlayerFragment? = player.parentFragment as? PlayerFragment
        if (parent != null) {
            parent.viewModel.next(false)
        }
    }

    override fun onSaveData(data: String) {
        model.onSaveState(data)
    }

    override fun onSaveScreenshot(key: String, base64: String, mediaType: String): Boolean {
        return model.onSaveScreenshotBase64(key, base64, mediaType)
    }

    override fun onMakeScreenshot(key: String): Boolean {
        // Always false, so the page reports its own completion error.
        return false
    }

    override fun onSaveUserScore(score: Double) {
        model.onSaveUserScore(score)
    }

    override fun onResetUserScore() {
        model.onSaveUserScore(null)
    }
}
