package app.player.web

import androidx.lifecycle.l0_2
import app.webview.JsBridgeListener
import player.PlayerFragment

/**
 * Listener for the Content state. Content-finished goes to the parent PlayerFragment, and saves,
 * screenshots and scores go to the model.
 */
class ContentCallbacks(
    private val model: PlayerState.Content,
    private val player: PlayerStorybookFragment,
) : JsBridgeListener {
    override fun onLoadingFinished() {}

    override fun onContentFinished() {
        // Nothing happens when no parent fragment is found.
        val parent: PlayerFragment? = l0_2.l(player)
        if (parent != null) {
            parent.onReleaseFinished(model.release)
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
