/*
 * Plays a web archive release in a WebView and keeps it in step with two view models. During view
 * creation it sets up the WebView, wraps it in a JsBridgeController and binds view-model flows to
 * the bridge, the layout view and the progress bar. Most flows are bound at STARTED, while
 * navigation and stateFlow are bound at CREATED. The local lastUrl and lastTag are read by the
 * WebViewClient through lambdas, so it always sees their newest values. onResume and onPause tell
 * the page whether the app is in the background, and onDestroy drops the bridge before destroying
 * the WebView.
 */
package app.player.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.l0_2
import bindings.bindChanges
import app.webview.JsBridgeController
import common.diViewModel
import common.enableForceDark
import common.enableWebSettings
import app.model.ContentEntry
import databinding.FragmentPlayerStorybookBinding
import flows.combine
import io.ktor.client.HttpClient
import app.ui.observers.OrientationObserver
import org.kodein.di.instance
import presentation.core.fragment.BaseFragment
import presentation.widget.ProgressView
import screen.ScreenKind as ContentEntryTypeTag
import viewbinding.ViewBindingProvider

/** Storybook player. */
class PlayerStorybookFragment : BaseFragment<FragmentPlayerStorybookBinding>(), ViewBindingProvider {

    val playerWebArchiveViewModel: PlayerWebArchiveViewModel by diViewModel()
    val httpClient: HttpClient by instance()
    /**
     * Receives score changes from the web archive view model; it is built at construction from
     * this fragment and the storybook screen kind.
     */
    private val storybookAnalytics = OrientationObserver(this, ContentEntryTypeTag.PLAYER_STORYBOOK)
    private var release: ContentEntry? = null
    /**
     * Kept outside the binding scope so onResume and onPause can reach the bridge; it is null
     * before view creation and after onDestroy, and those callbacks then do nothing.
     */
    private var webArchiveBridge: JsBridgeController? = null

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPlayerStorybookBinding
        get() = FragmentPlayerStorybookBinding::inflate

    override fun FragmentPlayerStorybookBinding.onCreate(lifecycleOwner: LifecycleOwner, bundle: Bundle?) {

        val playerViewModel = l0_2.m(this@PlayerStorybookFragment)

        // add progress bar style
        val progressStyle = ProgressView.ProgressStyle(requireContext())
        // Only the track is added here; isLoading and progress on the same style object are set
        // later from stateFlow and progressFlow.
        progress.addBar(progressStyle.track)

        // config web view
        webView.enableWebSettings()
        webView.enableForceDark()
        val webArchiveBridge = JsBridgeController(webView)
        // Copied to the field so lifecycle callbacks outside this block can use the same bridge.
        this@PlayerStorybookFragment.webArchiveBridge = webArchiveBridge

        // web view, update release archive
        lifecycleOwner.bindChanges(playerWebArchiveViewModel.releaseState, Lifecycle.State.STARTED, webArchiveBridge::updateRelease)
        lifecycleOwner.bindChanges(playerWebArchiveViewModel.webArchiveSource, Lifecycle.State.STARTED, webArchiveBridge::loadData)
        lifecycleOwner.bindChanges(playerWebArchiveViewModel.navigator, Lifecycle.State.STARTED, webArchiveBridge::setNavigator)
        lifecycleOwner.bindChanges(playerViewModel.mutedFlow, Lifecycle.State.STARTED, webArchiveBridge::setMuted)
        // Unlike the bindings above it, navigation commands are bound at CREATED rather than
        // STARTED.
        lifecycleOwner.bindChanges(playerWebArchiveViewModel.navigation, Lifecycle.State.CREATED, webArchiveBridge::onBridgeCommand)
        layoutView.onLayoutChanged = webArchiveBridge::onPlayerLayoutChanged

        // values shared with the web view client
        var lastUrl: String? = null
        // The client gets lambdas instead of values, so it reads the latest URL from pageUrl and
        // the latest tag from stateFlow.
        var lastTag: String? = null
        webView.webChromeClient = PlayerWebChromeClient()
        webView.webViewClient = PlayerWebViewClient(this@PlayerStorybookFragment, { lastUrl }, { lastTag }, this, playerViewModel, webArchiveBridge)

        lifecycleOwner.bindChanges(playerWebArchiveViewModel.pageUrl, Lifecycle.State.STARTED) { lastUrl = it }

        lifecycleOwner.bindChanges(playerWebArchiveViewModel.releaseState, Lifecycle.State.STARTED) { state ->
            layoutView.bindRelease(state, playerViewModel)
        }

        lifecycleOwner.bindChanges(playerWebArchiveViewModel.currentRelease, Lifecycle.State.STARTED) {
            this@PlayerStorybookFragment.release = it
        }

        // Records the tag for the web view client, mirrors loading on both progress views and
        // passes the state to the bridge. It then loads state.url, where isReload forces the load
        // even if the URL matches the last one.
        lifecycleOwner.bindChanges(playerWebArchiveViewModel.stateFlow, Lifecycle.State.CREATED) { state ->
            lastTag = state.tag
            progressStyle.isLoading = state.isLoading
            layoutView.isLoading = state.isLoading
            webArchiveBridge.updateState(state)
            loadUrl(this, state.url, state.isReload)
        }

        // Each state is passed together with the mute flag, so volume is recomputed from both
        // values.
        lifecycleOwner.bindChanges(playerWebArchiveViewModel.stateFlow.combine(playerViewModel.mutedFlow), Lifecycle.State.STARTED) { (state, muted) ->
            playerWebArchiveViewModel.onVolumeChanged(state, muted)
        }

        lifecycleOwner.bindChanges(playerWebArchiveViewModel.scoreFlow, Lifecycle.State.STARTED, storybookAnalytics::onScoreChanged)
        // progressFlow emits a function, and its result is the value shown on the progress bar.
        lifecycleOwner.bindChanges(playerViewModel.progressFlow, Lifecycle.State.STARTED) { progressStyle.progress = it.invoke() }
        lifecycleOwner.bindChanges(playerViewModel.videoStateFlow, Lifecycle.State.STARTED) { playerWebArchiveViewModel.setVideoEnabled(it) }
        lifecycleOwner.bindChanges(playerViewModel.itemsFlow, Lifecycle.State.STARTED) { layoutView.setItems(it) }
    }

    override fun onResume() {
        super.onResume()
        webArchiveBridge?.let { bridge ->
            bridge.isAppInBackground = false
            bridge.webView.onResume()
            // The Kotlin flag and the WebView resume first, and only then is the page told it is
            // in the foreground.
            bridge.callFunction("_setIsAppInBackground", false)
        }
    }

    override fun onPause() {
        // Mirrors onResume and runs before super.onPause.
        webArchiveBridge?.let { bridge ->
            bridge.isAppInBackground = true
            bridge.webView.onPause()
            bridge.callFunction("_setIsAppInBackground", true)
        }
        super.onPause()
    }

    override fun FragmentPlayerStorybookBinding.onDestroy() {
        // Cleared first so later onResume or onPause calls find no bridge for the destroyed
        // WebView.
        webArchiveBridge = null
        webView.destroy()
    }

    companion object Loader {
        /** Loads [url] unless it is already the last loaded one and [force] is not set. */
        @JvmStatic
        fun loadUrl(binding: FragmentPlayerStorybookBinding, url: String, force: Boolean) {
            // The last URL is stored as a tag on the WebView itself, so it goes away with that
            // view. For example, if A is loaded and A arrives again with force false, the method
            // returns early; with force true, A is reloaded.
            val lastUrl = binding.webView.getTag(R.id.last_url) as? String
            if (lastUrl == url && force.not()) return
            binding.webView.loadUrl(url)
            binding.webView.setTag(R.id.last_url, url)
        }
    }
}
