package app.player.web

import android.view.View
import app.webview.JsBridgeMa
import kotlin.jvm.internal.Ref
import playerbinding.PlayerViews
import presentation.widget.ProgressView
import strings.StringConcat

class StateRenderer(
    private val views: PlayerViews,
    private val progress: ProgressView.ProgressStyle,
    private val link: Ref.ObjectRef<String?>,
    private val bridge: JsBridgeMa,
    private val player: PlayerStorybookFragment,
) : (PlayerState) -> Unit {

    /**
     * Applies one PlayerState to the views and the bridge. setVisibility 0 is VISIBLE and 8 is
     * GONE.
     */
    override fun invoke(p1: PlayerState) {
        val p = p1
        val delegatedProperties = PlayerStorybookFragment.delegatedProperties
        if (p is PlayerState.Preview) {
            val previewView: View = views.previewView
            previewView.setVisibility(0)
            val previewLink = p.previewImageLink
            views.previewView.setLink(previewLink)
        } else {
            val previewView: View = views.previewView
            previewView.setVisibility(8)
        }
        if (p is PlayerState.Progress) {
            val progressView: View = views.progressView
            progressView.setVisibility(0)
            val progressValue = p.progress
            // The progress value becomes the fill segment's stroke width, and the track is then
            // invalidated so it redraws.
            progress.fillSegment.strokeWidth = progressValue
            progress.track.invalidations.i(Unit)
        } else {
            val progressView: View = views.progressView
            progressView.setVisibility(8)
        }
        // Only Content and Loaded carry a URL; every other state clears the shared link.
        val url: String? = if (p is PlayerState.Content) p.webViewUrl else if (p is PlayerState.Loaded) p.webViewUrl else null
        link.element = url
        var languageJs = "null"
        val jsBridge = bridge
        val fragment = player
        if (p is PlayerState.Content) {
            val content = p
            // The language is set on the bridge and pushed to the page before the saved data, the
            // listener and the URL load. Null sends the JS literal null, and "en" sends 'en'.
            val language = content.contentLanguage
            jsBridge.lastSaveKey = language
            if (language != null) {
                val quoted = StringConcat.concat("'", language, '\'')
                if (quoted != null) {
                    languageJs = quoted
                }
            }
            jsBridge.callBridgeFunction("_setContentLanguage", languageJs)
            jsBridge.setSavedData(content.savedState)
            val callbacks = ContentCallbacks(p, fragment)
            jsBridge.jsBridge.setListener(callbacks)
            // Content passes false as the last loadUrl argument and Loaded passes true. Other
            // states load nothing.
            fragment.loadUrl(views, content.webViewUrl, false)
        } else if (p is PlayerState.Loaded) {
            val language = p.contentLanguage
            jsBridge.lastSaveKey = language
            if (language != null) {
                val quoted = StringConcat.concat("'", language, '\'')
                if (quoted != null) {
                    languageJs = quoted
                }
            }
            jsBridge.callBridgeFunction("_setContentLanguage", languageJs)
            jsBridge.setSavedData(p.savedState)
            val callbacks = LoadingCallbacks(p)
            jsBridge.jsBridge.setListener(callbacks)
            fragment.loadUrl(views, p.webViewUrl, true)
        }
    }
}
