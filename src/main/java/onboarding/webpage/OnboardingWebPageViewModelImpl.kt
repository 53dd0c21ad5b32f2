/*
 * Adapts a WebPageViewModel to the onboarding screen. The root resource comes either from the
 * restored state or from setResourceLink, and each one carries the same context map entry.
 * getState saves the live root link so it survives recreation. openUrl emits navigation events
 * that navigationFlow passes on without nulls, and sendMessage queues a single-resource action.
 */
package onboarding.webpage

import app.flow.EventFlow
import kotlinx.coroutines.flow.filterNotNull
import link.Link
import link.LinkSource as LinkFactory
import app.events3.MessageChannel as MessageInSink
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

) : CoreViewModel(messageInSink), ParcelableState<OnboardingWebPageViewModelState>, OnboardingWebPageViewModel
{
	// A missing restored state becomes one with a null link.
	private val state = state ?: OnboardingWebPageViewModelState(null)

	override val closeEvents = EventFlow<Unit>()

	// Built from the restored constructor parameter, so a saved link is shown before the host's
	// step arrives; with no saved link the root starts null.
	private val webPageViewModel = WebPageViewModel(flowProvider,
		webServer,
		linkFactory,
		initialRootResource = state?.resourceLink?.let { rootResource ->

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

	// Reads the current root rather than the stored copy, so a cleared root is saved as a null
	// link.
	override fun getState(): OnboardingWebPageViewModelState = state.copy(resourceLink = webPageViewModel.rootResource.value?.link)

	override val navigationFlow
		get() = navigationEvents.filterNotNull()

	override fun setResourceLink(resourceLink: Link)
	{
		// Same map as the initial root, so a link from the host and a restored link are loaded the
		// same way.
		webPageViewModel.rootResource.value = WebPageViewModel.RootResource(resourceLink, mapOf("mediaboxNativeContext" to "onboarding"))
	}

	override fun openUrl(url: String)
	{
		navigationEvents.emit(NavigationEvent.OpenUrl(url))
	}

	override fun onPageUrlChanged(url: String){}

	override fun clearResourceLink()
	{
		webPageViewModel.rootResource.value = null
	}

	override fun sendMessage(url: String)
	{
		webPageViewModel.actions.emit(WebPageViewModel.ResourceAction.AddSingle(url))
	}

}
