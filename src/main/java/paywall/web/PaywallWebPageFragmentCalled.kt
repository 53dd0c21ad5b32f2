package paywall.web

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.di2.viewModel
import app.model.PaywallScene
import app.web2.WebPageController
import app.web2.WebPageViewModel
import app.webscreen.MediaBoxCallbacks
import app.webscreen.WebScreenApiBridge
import databinding.DialogPaywallWebBinding
import domain.music.MusicPlayerApi
import domain.music.play
import flows.toLifecycleStateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import org.kodein.di.direct
import org.kodein.di.instance
import presentation.core.fragment.BaseFragment
import presentation.feature.failure.bindFailureHelperDefault

/**
 * The web paywall page (hosted by PaywallWebFragment and PaywallWebSheet): the page of the scene it was opened with
 * loads in a WebView through [WebPageController]; the page's webScreenApi calls (loading finished, content finished)
 * reach this screen, its links and load errors reach the view model, and the view model's screens (a link, or closing
 * once access is granted) are sent to the navigation host. The first commit's version stands moved aside in
 * PaywallWebPageFragmentInternals.kt.
 */
class PaywallWebPageFragment : BaseFragment<DialogPaywallWebBinding>() {
    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> DialogPaywallWebBinding
        get() = DialogPaywallWebBinding::inflate

    /** KodeinBindingFunction 16 makes it from the opened scene (argument 0) and the paywall extras (argument 1). */
    private val paywallViewModel: PaywallWebViewModel by viewModel({ navArgument }, { navExtras })

    private val musicPlayer: MusicPlayerApi by instance()

    private var paywallWebViewHolder: WebPageController.ViewHolder? = null

    /** Set by the page's loading callback; awaitLoad suspends until it turns true. */
    private val loadingFinished = MutableStateFlow(false)

    private val listener = object : MediaBoxCallbacks {
        override fun onContentFinished() {
            // When the web content finishes, this screen closes itself.
            sendPopSelf()
        }

        override fun onLoadingFinished() {
            loadingFinished.value = true
        }

        override fun setCloseButtonVisible(isVisible: Boolean) {
        }
    }

    val webPageController = WebPageController(
        fragment = this,
        apiFactoriesProvider = { listOf(WebScreenApiBridge.WebScreenApiBridgeFactory(requireContext(), listener)) },
        viewsProvider = { paywallWebViewHolder },
        onUrlChanged = { url -> paywallViewModel.loadUrl(url) },
        onUrlFinished = { _, _ -> },
        onLoadError = { url -> paywallViewModel.showError(url) },
        onResourceRequest = { },
        onOpenExternalUrl = { url -> paywallViewModel.openLink(url); true },
        transitionEnabled = false,
    )

    // Ready once the page transition is ready and the page has reported that loading finished.
    override suspend fun awaitLoad(): Boolean {
        if (!super.awaitLoad()) return false
        if (!awaitLoadViews()) return false
        return webPageController.transitionReady.first { it } && loadingFinished.first { it }
    }

    override fun DialogPaywallWebBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        ((navArgument as? PaywallScene)?.page as? PaywallScene.WebPage)?.let {
            progressView.indeterminateTintList = ColorStateList.valueOf(it.loadingIndicatorColor.argb)
        }

        // getHolder returns null until this is set.
        paywallWebViewHolder = WebPageController.ViewHolder(transitionView, webViewContainer, webView)
        loadingFinished.value = false

        bindFailureHelperDefault(lifecycleOwner, direct, failureStub, paywallViewModel.getErrors())

        toLifecycleStateFlow(lifecycleOwner, paywallViewModel.getScreens(), Lifecycle.State.STARTED) { send(it) }
        toLifecycleStateFlow(lifecycleOwner, paywallViewModel.getEvents(), Lifecycle.State.STARTED) {
            (it as? WebPageViewModel.WebState)?.let(webPageController::applyState)
        }
        toLifecycleStateFlow(lifecycleOwner, paywallViewModel.getDisplayData(), Lifecycle.State.STARTED, musicPlayer::play)
        toLifecycleStateFlow(lifecycleOwner, loadingFinished, Lifecycle.State.STARTED) { progressView.isVisible = !it }

        webPageController.attachWebView()

        // Restores the WebView state saved in onSaveInstanceState when the fragment is recreated.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState)
        }
    }

    override fun DialogPaywallWebBinding.onDestroy() {
        // getHolder returns null after the views are destroyed, so they are not kept.
        paywallWebViewHolder = null
    }

    override fun onFocusClaim(focusState: Parcelable?): Boolean {
        view?.requestFocus()
        return super.onFocusClaim(focusState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the WebView state so onCreate can restore it after recreation.
        viewBinding.webView.saveState(outState)
        super.onSaveInstanceState(outState)
    }
}
