/*
 * Shows a paywall web page in a fragment. A WebPageFragment controller drives the WebView through
 * a ViewHolder and sends page actions, loaded URLs and console messages to PaywallWebViewModel.
 * onCreate sets the progress colours from the navigation argument and builds the holder. It then
 * wires failure display and collects the view model's screens, events, state and display data
 * against the lifecycle, attaches the web view and restores any saved WebView state. awaitLoad
 * reports ready only after the base checks pass, the controller's transition is ready and the page
 * has signalled that loading finished. onDestroy clears the holder, so the controller then gets
 * null from getHolder.
 */
package paywall.web

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.model.PaywallScene
import app.network.DependencyFactory
import app.webscreen.MediaBoxCallbacks
import domain.music.MusicPlayerApi
import eu.calmenix.mediabox.billing.databinding.DialogPaywallWebBinding
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import org.kodein.di.direct
import org.kodein.di.instance
import player.screen.ProgressBar2
import presentation.core.fragment.BaseFragment
import presentation.feature.failure.FailureHelper
import presentation.feature.failure.ModuleFactory
import presentation.feature.web.WebPageFragment
import app.core.FragmentInitializer
import app.core.ParamFunction
import app.core.ParamSupplier
import viewmodel.ViewModelArgs
import viewmodel.ViewModelParameters
import pelvorix.asset.serialization.toLifecycleStateFlow

class PaywallWebPageFragment : BaseFragment<DialogPaywallWebBinding>() {
    override val viewBindingFactory = DialogPaywallWebBinding::inflate

    private val paywallViewModel: PaywallWebViewModel by arrayOf<Any?>(
        ParamSupplier(this, 23),
        ParamFunction(this, 19)
    ).let { params ->
        instance<ViewModelArgs, PaywallWebViewModel>(arg = { ViewModelArgs(this, ViewModelParameters(params)) })
    }

    private val musicPlayer: MusicPlayerApi by instance()

    /**
     * Read by the controller through getHolder. It is assigned in onCreate and set back to null in
     * onDestroy, so the controller sees null outside the view's lifetime.
     */
    private var paywallWebViewHolder: WebPageFragment.ViewHolder? = null

    /**
     * Remembers the last bound source, so bindSource skips rebinding the progress view when an
     * equal WebPage arrives again.
     */
    private var currentSource: PaywallScene.WebPage? = null

    /**
     * Only the page's onLoadingFinished callback sets this, and nothing resets it, so after the
     * first load the second wait in awaitLoad returns at once.
     */
    private val loadingFinished = MutableStateFlow(false)

    private val listener = object : MediaBoxCallbacks {
        // The page reporting its content as finished makes this screen pop itself.
        override fun onContentFinished() {
            sendPopSelf()
        }

        override fun onLoadingFinished() {
            loadingFinished.value = true
        }

        override fun setCloseButtonVisible(visible: Boolean) {
        }
    }

    private val viewModelLazy = lazy(FragmentInitializer(this, 19))

    val webPageController = WebPageFragment(
        fragment = this,
        dependencyProvider = DependencyFactory(this, 14),
        getHolder = { paywallWebViewHolder },
        actionHandler = { it.handleWebPageAction(paywallViewModel) },
        onPageLoadFinished = { url -> paywallViewModel.checkFinishUrl(url) },
        onPageFailed = ModuleFactory(17),
        onConsoleMessage = { url: String -> paywallViewModel.showError(url) },
        onPageLoadStarted = { setLoadingVisible(true) },
        ignoreSslProblems = false
    )

    // Ready once the page transition is ready and the page has reported that loading finished.
    override suspend fun awaitLoad(): Boolean {
        if (!super.awaitLoad()) {
            return false
        }

        if (!awaitLoadViews()) {
            return false
        }

        // first { it } suspends until the flow holds true and then returns true. The result is
        // therefore true only once both flags are set, and the loading flag is awaited only after
        // the transition is ready.
        return webPageController.transitionReady.first {
            it
        } && loadingFinished.first {
            it
        }
    }

    override fun onCreate(binding: DialogPaywallWebBinding, lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        (navArgument as? PaywallScene)?.webPage?.also { bindSource(binding, it) }

        paywallWebViewHolder = WebPageFragment.ViewHolder(
            binding.transitionView,
            binding.webViewContainer,
            binding.webView
        )

        FailureHelper.bindFailureHelperDefault(
            owner = lifecycleOwner,
            diContainer = direct,
            f = binding.failureStub,
            events = paywallViewModel.errors,
        )

        toLifecycleStateFlow(lifecycleOwner, paywallViewModel.screens, Lifecycle.State.STARTED) { send(it) }
        toLifecycleStateFlow(lifecycleOwner, paywallViewModel.events, Lifecycle.State.STARTED) { paywallViewModel.processEvent(it, binding) }
        // Unlike the other collections, state is passed Lifecycle.State.CREATED rather than
        // STARTED.
        toLifecycleStateFlow(lifecycleOwner, paywallViewModel.state, Lifecycle.State.CREATED) { paywallViewModel.setState(it) }
        toLifecycleStateFlow(lifecycleOwner, paywallViewModel.displayData, Lifecycle.State.STARTED, musicPlayer::play)

        // The holder is assigned before this call, so the controller can reach the views through
        // getHolder.
        webPageController.attachWebView()

        // The state is restored only on recreation. It is the same bundle that onSaveInstanceState
        // filled through saveState.
        if (savedInstanceState != null) {
            binding.webView.restoreState(savedInstanceState)
        }
    }

    override fun onDestroy(binding: DialogPaywallWebBinding) {
        paywallWebViewHolder = null
    }

    override fun onFocusClaim(parcelable: Parcelable?): Boolean {
        // Focus moves to the fragment's root view before the base class decides the claim.
        view?.requestFocus()

        return super.onFocusClaim(parcelable)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The WebView history is saved into the outgoing bundle, and onCreate reads it back when
        // the fragment is recreated.
        viewBinding.webView.saveState(outState)

        super.onSaveInstanceState(outState)
    }

    fun bindSource(binding: DialogPaywallWebBinding, source: PaywallScene.WebPage) {
        if (currentSource == source) {
            return
        }

        currentSource = source

        binding.progressView.bind(
            ProgressBar2(source.windowSettings.toColour(), source.loadingIndicatorColor, 4)
        )
    }
}
