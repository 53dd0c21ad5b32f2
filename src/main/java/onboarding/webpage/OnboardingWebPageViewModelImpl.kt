package onboarding.webpage

import android.os.Parcelable
import app.flow.EventFlow
import link.Link
import app.link.LinkFactory
import app.message.MessageInSink
import app.web.ItemModel
import app.viewmodel.CoreViewModel
import app.viewmodel.ParcelableState
import app.webserver.ResourceServer
import presentation.feature.navigation.NavigationEvent
import app.web2.WebPageViewModel

class OnboardingWebPageViewModelImpl(

	private val webServer: ResourceServer,
	private val linkFactory: LinkFactory,

	private val messageInSink: MessageInSink,
	state: OnboardingWebPageViewModelState?

) : CoreViewModel(messageInSink), ParcelableState, OnboardingWebPageViewModel
{
	// Without saved state the view model starts with no resource link.
	private val state = state ?: OnboardingWebPageViewModelState(null)

	private val navigationEvents = EventFlow<NavigationEvent>()

	override val closeEvents = EventFlow<Unit>()

	// A saved link becomes the root resource again, tagged with the onboarding native context;
	// without one no root is set.
	private val webPageViewModel = WebPageViewModel(flowProvider,
		webServer,
		linkFactory,
		rootResource = state?.resourceLink?.let { rootResource ->

			WebPageViewModel.RootResource(rootResource, mapOf(
			"mediaboxNativeContext" to "onboarding"))
		}

	).apply {
		// The null entry is always allowed, followed by every known API value
		webPageApis.value = LinkedHashSet<String?>().apply {
			add(null)
			for (api in ItemModel.values()) add(api.value)
		}
	}

	override val messages
		get() = webPageViewModel.webPageStateFlow

	// Saves the current root link, so a link set or cleared after creation survives recreation.
	override fun saveState(): Parcelable = state.copy(resourceLink = webPageViewModel.rootResource.value?.link)

	override val navigationFlow
		get() = navigationEvents

	override fun setResourceLink(resourceLink: Link)
	{
		webPageViewModel.rootResource.value = WebPageViewModel.RootResource(resourceLink, mapOf("mediaboxNativeContext" to "onboarding"))
	}

	override fun openUrl(url: String)
	{
		navigationEvents emit NavigationEvent.Open(url)
	}

	override fun onPageUrlChanged(url: String){}

	override fun clearResourceLink()
	{
		webPageViewModel.rootResource.value = null
	}

	override fun sendMessage(url: String)
	{
		webPageViewModel.actions emit WebPageViewModel.ResourceAction.AddSingle(url)
	}

}
