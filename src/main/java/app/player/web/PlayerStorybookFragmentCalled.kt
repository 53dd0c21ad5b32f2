package app.player.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.di2.enableForceDark
import app.di2.enableWebSettings
import app.di2.viewModel
import app.lifecycle.collectWithLifecycle
import app.webview.JsBridgeController
import databinding.FragmentPlayerStorybookBinding
import io.ktor.client.HttpClient
import app.ui.observers.OrientationObserver
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.map
import org.kodein.di.instance
import player.PlayerFragment
import player.PlayerItemController
import presentation.core.fragment.BaseFragment
import presentation.widget.ProgressView
import screen.ScreenKind as ContentEntryTypeTag

/** Storybook player: the web archive module of the player screen ([PlayerFragment] is its parent). */
class PlayerStorybookFragment : BaseFragment<FragmentPlayerStorybookBinding>() {

    private val playerWebArchiveViewModel: ArchiveViewModel by viewModel()
    val httpClient: HttpClient by instance()
    private val storybookAnalytics = OrientationObserver(this, ContentEntryTypeTag.PLAYER_STORYBOOK)
    private var webArchiveBridge: JsBridgeController? = null

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPlayerStorybookBinding
        get() = FragmentPlayerStorybookBinding::inflate

    override fun FragmentPlayerStorybookBinding.onCreate(lifecycleOwner: LifecycleOwner, bundle: Bundle?) {
        val playerViewModel = (requireParentFragment() as PlayerFragment).viewModel

        // add progress bar style
        val progressStyle = ProgressView.ProgressStyle(requireContext())
        progressView.addBar(progressStyle.track)

        // config web view
        webView.enableWebSettings()
        enableForceDark(webView)
        val webArchiveBridge = JsBridgeController(webView)
        this@PlayerStorybookFragment.webArchiveBridge = webArchiveBridge

        // Shared with the web view client: the local server's token and the page that is shown.
        val token = Ref.ObjectRef<String?>()
        val pageUrl = Ref.ObjectRef<String?>()
        webView.webViewClient = MediaBoxWebViewClient(this@PlayerStorybookFragment, token, pageUrl, this, playerViewModel, webArchiveBridge)

        collectWithLifecycle(lifecycleOwner, playerWebArchiveViewModel.sessionIdFlow, Lifecycle.State.CREATED) { token.element = it }

        // The current item of the player screen is the release this module plays.
        collectWithLifecycle(lifecycleOwner, playerViewModel.videoStateFlow, Lifecycle.State.STARTED) { action ->
            (action.value as? PlayerItemController)?.currentRelease()?.let(playerWebArchiveViewModel::loadRelease)
        }

        // At CREATED, so loading flags, bridge state and URL loads keep applying while stopped.
        collectWithLifecycle(lifecycleOwner, playerWebArchiveViewModel.stateFlow, Lifecycle.State.CREATED,
            StateRenderer(this, progressStyle, pageUrl, webArchiveBridge, this@PlayerStorybookFragment))

        collectWithLifecycle(lifecycleOwner, playerWebArchiveViewModel.jsResultFlow, Lifecycle.State.CREATED) { result ->
            webArchiveBridge.callBridgeFunction("onNativeCodeCompleted", "'${result.key}'", result.jsErrorMessage, result.jsResult)
        }

        // The archive's orientations: a missing portrait mode is NO_PORTRAIT (1), a missing
        // landscape mode NO_LANDSCAPE (2); its frame goes to the player screen.
        collectWithLifecycle(lifecycleOwner, playerWebArchiveViewModel.eventFlow.map { settings ->
            (if (settings.supportsPortraitMode) 0 else 1) or (if (settings.supportsLandscapeMode) 0 else 2)
        }, Lifecycle.State.STARTED, storybookAnalytics::setOrientationRestrictions)
        collectWithLifecycle(lifecycleOwner, playerWebArchiveViewModel.eventFlow, Lifecycle.State.STARTED) { settings ->
            playerViewModel.selectItem(settings.responsiveFrame)
        }
    }

    /** The page or one of its resources failed to load: the storybook shows its preview as failed. */
    fun onLoadError() {
        playerWebArchiveViewModel.onLoadError()
    }

    override fun onResume() {
        super.onResume()
        // Null before onCreate has run and after onDestroy, and then nothing is resumed.
        webArchiveBridge?.let { bridge ->
            bridge.webView.onResume()
            bridge.callBridgeFunction("_setIsAppInBackground", false)
        }
    }

    override fun onPause() {
        // The page is told it is in the background before super.onPause, mirroring onResume, which
        // resumes after super.onResume.
        webArchiveBridge?.let { bridge ->
            bridge.webView.onPause()
            bridge.callBridgeFunction("_setIsAppInBackground", true)
        }
        super.onPause()
    }

    override fun FragmentPlayerStorybookBinding.onDestroy() {
        // Cleared before the WebView is destroyed so that onResume and onPause skip the bridge
        // from then on.
        webArchiveBridge = null
        webView.destroy()
    }

    companion object Loader {
        /** Loads [url] unless it is already the last loaded one and [force] is not set. */
        @JvmStatic
        fun loadUrl(binding: FragmentPlayerStorybookBinding, url: String, force: Boolean) {
            // The last loaded URL is kept as a tag on the WebView itself, so a newly created view
            // has no tag and always loads.
            val lastUrl = binding.webView.getTag(R.id.last_url) as? String
            // A repeat of the same URL without force is skipped, so a state re-emitted with an
            // unchanged url and isReload false does not reload the page.
            if (lastUrl == url && force.not()) return
            binding.webView.loadUrl(url)
            binding.webView.setTag(R.id.last_url, url)
        }
    }
}
