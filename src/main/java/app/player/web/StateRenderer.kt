/*
 * Renders each PlayerState into the storybook views and the JS bridge. The preview image is
 * visible only for PreviewHolder states and the progress bar only for Progressive states. The
 * shared link ref always receives the state's URL or null. For Ok and Loading, the bridge gets the
 * content language, the saved state and a listener bound to that state, all before loadUrl. This
 * order lets the script injected when the page finishes read these values. It also sends JS
 * callbacks to the current state's model.
 */
package app.player.web

import android.view.View
import app.webview.JsBridgeController as JsBridgeMa
import kotlin.jvm.internal.Ref
import databinding.FragmentPlayerStorybookBinding as PlayerViews
import presentation.widget.ProgressView

class StateRenderer(
    private val views: PlayerViews,
    private val progress: ProgressView.ProgressStyle,
    private val link: Ref.ObjectRef<String?>,
    private val bridge: JsBridgeMa,
    private val player: PlayerStorybookFragment,
) : (PlayerState) -> Unit {

    override fun invoke(p1: PlayerState) {
        val p = p1
        // A state can be both PreviewHolder and Progressive, since each check is independent, and
        // then both views show.
        if (p is PlayerState.PreviewHolder) {
            val previewView: View = views.previewView
            previewView.setVisibility(View.VISIBLE)
            val previewLink = p.previewImageLink
            views.previewView.setLink(previewLink)
        } else {
            val previewView: View = views.previewView
            previewView.setVisibility(View.GONE)
        }
        if (p is PlayerState.Progressive) {
            val progressView: View = views.progressView
            progressView.setVisibility(View.VISIBLE)
            val progressValue = p.progress
            // The progress value becomes the fill segment's length, and the track is then
            // invalidated so it redraws.
            progress.fillSegment.progress = progressValue
            progress.track.invalidations.value = Unit
        } else {
            val progressView: View = views.progressView
            progressView.setVisibility(View.GONE)
        }
        // Only Ok and Loading carry a URL; every other state clears the shared link.
        val url: String? = if (p is PlayerState.Ok) p.webViewUrl else if (p is PlayerState.Loading) p.webViewUrl else null
        link.element = url
        var languageJs = "null"
        val jsBridge = bridge
        val fragment = player
        if (p is PlayerState.Ok) {
            val content = p
            val language = content.contentLanguage
            // lastSaveKey carries the content language and is injected later as contentLanguage.
            // The language is also pushed at once to the loaded page as a quoted string, for
            // example en gives 'en', or null.
            jsBridge.lastSaveKey = language
            if (language != null) {
                languageJs = "'$language'"
            }
            jsBridge.callBridgeFunction("_setContentLanguage", languageJs)
            // The saved state is stored on the bridge before loading, so the next page-finished
            // injection uses it as saveDataEntries.
            jsBridge.savedData = content.savedState
            val callbacks = ContentCallbacks(p, fragment)
            // The listener is replaced on every Ok render. ContentCallbacks passes
            // content-finished on to the parent PlayerFragment's next item.
            jsBridge.jsBridge.listener = callbacks
            // Ok passes false as the last loadUrl argument and Loading passes true. Other
            // states load nothing.
            PlayerStorybookFragment.loadUrl(views, content.webViewUrl, false)
        } else if (p is PlayerState.Loading) {
            val language = p.contentLanguage
            jsBridge.lastSaveKey = language
            if (language != null) {
                languageJs = "'$language'"
            }
            jsBridge.callBridgeFunction("_setContentLanguage", languageJs)
            jsBridge.savedData = p.savedState
            val callbacks = LoadingCallbacks(p)
            jsBridge.jsBridge.listener = callbacks
            // Loading installs LoadingCallbacks, whose screenshot calls always return false, and
            // loads with true as the last argument.
            PlayerStorybookFragment.loadUrl(views, p.webViewUrl, true)
        }
    }
}
