/*
 * Defines what the onboarding web fragment needs from its view model: page state, navigation and
 * close flows going out, and page events and the step's link coming in.
 */
package onboarding.webpage

import app.flow.EventFlow
import link.Link
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import presentation.feature.navigation.NavigationEvent

interface OnboardingWebPageViewModel
{

	val messages: SharedFlow<*>

	val navigationFlow: Flow<NavigationEvent>

	fun sendMessage(url: String)

	fun openUrl(url: String)

	fun onPageUrlChanged(url: String)

	fun setResourceLink(resourceLink: Link)

	fun clearResourceLink()

	val closeEvents: EventFlow<Unit>

}
