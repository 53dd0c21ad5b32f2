/*
 * Shows an onboarding step as a web page and reports the page's signals back to the onboarding
 * host. The view model holds the page state, and the presenter applies it to the views kept in
 * onboardingViewHolder. The host's current step decides which link is loaded. The bridge callbacks
 * record when loading finishes, tell the host to refresh, and set its blocked flag. awaitLoad
 * suspends until the views, the presenter's transition and the page load are all ready, and the
 * web view's state is saved to and restored from the instance bundle.
 */
package onboarding.webpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.di2.viewModel as diViewModel
import app.lifecycle.collectWithLifecycle as collectEvents
import pelvorix.asset.serialization.toLifecycleStateFlow
import app.onboarding.findOnboardingHost
import app.onboarding.requireOnboardingHost
import ui.lifecycle.LoadAwaitable as Awaitable
import app.webscreen.WebScreenApiBridge
import app.webview3.JsBridgeComponent
import app.web2.WebPageViewModel
import onboarding3.OnboardingState
import app.webscreen.MediaBoxCallbacks
import eu.calmenix.mediabox.presentation.databinding.FragmentOnboardingWebpageBinding
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import presentation.core.fragment.BaseFragment
import app.web2.WebPageController as WebPageFragment

@Suppress("SpellCheckingInspection")
class OnboardingWebPageFragment : BaseFragment<FragmentOnboardingWebpageBinding>(), Awaitable
{
	private val onboardingWebViewModel by diViewModel<OnboardingWebPageViewModel>()
	// Set in onCreate and cleared in onDestroy. The presenter reads it through a getter reference,
	// so it sees the current value, including null once the view is gone.
	private var onboardingViewHolder: WebPageFragment.ViewHolder? = null
	// Reset to false on every onCreate and set to true only by onLoadingFinished; awaitLoad waits
	// on it.
	private val loadingFinished = MutableStateFlow(false)
	// Handed to the bridge factory. The host lookup may find nothing, so each call is a safe call
	// that does nothing when there is no host.
	private val webPageListener: MediaBoxCallbacks = object : MediaBoxCallbacks
	{
		override fun onContentFinished()
		{
			findOnboardingHost()?.refresh()
		}

		override fun onLoadingFinished()
		{
			loadingFinished.value = true
		}

		override fun setCloseButtonVisible(isVisible: Boolean)
		{
			// The visibility flag is passed through unchanged as the host's blocked flag.
			findOnboardingHost()?.setBlocked(isVisible)
		}
	}
	// Lazy because requireContext() throws before the fragment is attached; the list is built the
	// first time the presenter calls the supplier.
	private val pageLazy = lazy { listOf<JsBridgeComponent.Factory>(WebScreenApiBridge.WebScreenApiBridgeFactory(requireContext(), webPageListener)) }
	// The lambdas forward page events to the view model, and the URL-opening one reports true
	// after emitting a navigation event.
	private val presenter = WebPageFragment(
		this,
		{ pageLazy.value },
		(this::onboardingViewHolder)::get,
		{ url -> onboardingWebViewModel.sendMessage(url) },
		{ url, _ -> onboardingWebViewModel.onPageUrlChanged(url) },
		{ },
		{ },
		{ url -> onboardingWebViewModel.openUrl(url); true },
		true
	)

	override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentOnboardingWebpageBinding =
		FragmentOnboardingWebpageBinding::inflate

	// The checks run in order and stop at the first false. Each first { it } suspends until its
	// flow holds true.
	override suspend fun awaitLoad(): Boolean
	{
		if (!super.awaitLoad()) return false
		if (!awaitLoadViews()) return false

		if (!presenter.transitionReady.first { it }) return false
		if (!loadingFinished.first { it }) return false

		return true

	}


	// The holder must exist before attachWebView, because the presenter reads the views through
	// the getter.
	override fun FragmentOnboardingWebpageBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?)
	{
		val contentView = this.webViewContainer
		val webView = this.webView
		val transitionView = this.transitionView

		onboardingViewHolder = WebPageFragment.ViewHolder(
			transitionView = transitionView,
			webViewContainer = contentView,

			webView = webView
		)

		// Reset so that awaitLoad on a recreated view waits for the new page to load, not the
		// previous one.
		loadingFinished.value = false

		val host = requireOnboardingHost()

		// The host's step is the page to show: its link becomes the page's root resource.
		lifecycleOwner.toLifecycleStateFlow(host.playerState, Lifecycle.State.STARTED) { step ->
			if (step is OnboardingState.Step.Web) onboardingWebViewModel.setResourceLink(step.webPage)
			else onboardingWebViewModel.clearResourceLink()
		}

		// The view model's navigation events are handed to send while the fragment is at least
		// STARTED.
		lifecycleOwner.toLifecycleStateFlow(onboardingWebViewModel.navigationFlow, Lifecycle.State.STARTED) {
			send(it)
		}

		collectEvents(lifecycleOwner, onboardingWebViewModel.closeEvents, Lifecycle.State.STARTED) {
			host.refresh()
		}

		// Collected from CREATED rather than STARTED; values that are not WebState are ignored.
		lifecycleOwner.toLifecycleStateFlow(onboardingWebViewModel.messages, Lifecycle.State.CREATED) {
			(it as? WebPageViewModel.WebState)?.let(presenter::applyState)
		}

		//Attach presenter
		presenter.attachWebView()

		// Restore the web view's saved state, if any.
		if (savedInstanceState != null)
			// Runs after the presenter is attached, so the restored page lands in the attached web
			// view.
			webView.restoreState(savedInstanceState)

	}

	override fun FragmentOnboardingWebpageBinding.onDestroy()
	{
		onboardingViewHolder = null
	}

	override fun onSaveInstanceState(outState: Bundle)
	{
		val binding = viewBinding

		// Writes into the same bundle that onCreate passes to restoreState.
		binding.webView.saveState(outState)

		super.onSaveInstanceState(outState)
	}
}
