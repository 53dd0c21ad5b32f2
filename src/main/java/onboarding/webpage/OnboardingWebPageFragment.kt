package onboarding.webpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.di.viewmodel.diViewModel
import app.di.withDi
import app.layout.ResponsiveFrame
import app.lifecycle.collectEvents
import pelvorix.asset.serialization.toLifecycleStateFlow
import app.onboarding.findOnboardingHost
import app.onboarding.requireOnboardingHost
import app.webscreen.Awaitable
import app.webscreen.MediaBoxCallbacks
import eu.calmenix.mediabox.presentation.databinding.FragmentOnboardingWebpageBinding
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import presentation.core.fragment.BaseFragment
import presentation.feature.web.WebPage
import presentation.feature.web.WebPageFragment

@Suppress("SpellCheckingInspection")
class OnboardingWebPageFragment : BaseFragment<FragmentOnboardingWebpageBinding>(), Awaitable
{
	private val onboardingWebViewModel by diViewModel<OnboardingWebPageViewModel>()
	private var onboardingViewHolder: WebPageFragment.ViewHolder? = null
	// Starts false; awaitLoad suspends until onLoadingFinished sets it true.
	private val loadingFinished = MutableStateFlow(false)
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

		override fun setCloseButtonVisible(visible: Boolean)
		{
			// A visible close button marks the onboarding host as blocked.
			findOnboardingHost()?.setBlocked(visible)
		}
	}
	// Built on first use by the presenter, not when the fragment is constructed.
	private val pageLazy = lazy { WebPage(this) }
	// The holder is passed as a getter so the presenter always reads the current views, and null
	// once the view is destroyed.
	private val presenter = WebPageFragment(
		this,
		{ pageLazy.value },
		(this::onboardingViewHolder)::get,
		{ webPageListener },
		{ },
		{ url -> onboardingWebViewModel.openUrl(url) },
		{ url -> onboardingWebViewModel.onPageUrlChanged(url) },
		{ url -> onboardingWebViewModel.sendMessage(url) },
		true
	)

	override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentOnboardingWebpageBinding =
		FragmentOnboardingWebpageBinding::inflate

	// Suspends until the base load, the views, the presenter's transition and the page load have
	// each finished, in that order.
	override suspend fun awaitLoad(): Boolean
	{
		if (!super.awaitLoad()) return false
		if (!awaitLoadViews()) return false

		if (!presenter.transitionReady.first { it }) return false
		if (!loadingFinished.first { it }) return false

		return true

	}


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

		// Reset so a recreated view waits for its own page load, not the earlier one's signal.
		loadingFinished.value = false

		responsiveLayout.setResponsiveFrame(ResponsiveFrame.Background)

		val host = requireOnboardingHost()

		lifecycleOwner.toLifecycleStateFlow(host.playerState, Lifecycle.State.STARTED) {
			findOnboardingHost()?.refresh()
		}

		lifecycleOwner.toLifecycleStateFlow(onboardingWebViewModel.navigationFlow, Lifecycle.State.STARTED) {
			findOnboardingHost()?.refresh()
		}

		collectEvents(lifecycleOwner, onboardingWebViewModel.closeEvents) {
			host.refresh()
		}

		// Collected from CREATED, so each new message reloads the page even while stopped; the
		// state flow's current value triggers a first load.
		lifecycleOwner.toLifecycleStateFlow(onboardingWebViewModel.messages, Lifecycle.State.CREATED) {
			presenter.load()
		}

		//Attach presenter
		presenter.attachWebView()

		// Restore the web view's saved state, if any.
		if (savedInstanceState != null)
			// Done after attachWebView so the saved state lands in the attached web view.
			webView.restoreState(savedInstanceState)

	}

	override fun onCreateViewInflater(inflater: LayoutInflater): LayoutInflater
	{
		return super.onCreateViewInflater(inflater.withDi(requireContext(), di))
	}

	override fun FragmentOnboardingWebpageBinding.onDestroy()
	{
		// Lets the presenter's getter return null rather than views from a destroyed layout.
		onboardingViewHolder = null
	}

	override fun onSaveInstanceState(outState: Bundle)
	{
		val binding = viewBinding

		binding.webView.saveState(outState)

		super.onSaveInstanceState(outState)
	}
}
