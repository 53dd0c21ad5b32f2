package onboarding

import id.Flow
import app.model.Button
import app.navigation.NavigationButtonsComponent
import link.PureLink
import onboarding3.OnboardingDestination
import presentation.feature.navigation.NavigationIntent

/**
 * OnboardingFragment collects most of these flows only while its lifecycle owner is at least
 * STARTED.
 */
interface OnboardingViewModel {
  val navigationSpec: NavigationButtonsComponent
  val currentLink : Flow<Button>
  val loading: Flow<Boolean>
  val errors: Flow<Throwable>
  fun onRetry()
  fun onDismiss()
  val playerState: Flow<OnboardingDestination.Step>
  val loadingEvents: PlayerState
  val uiEvents : Flow<OnboardingDestination.Event>
  val navigationIntents : Flow<NavigationIntent>
  val playLinks : Flow<PureLink>
  fun clearState()
  fun refresh()
  fun setBlocked(blocked: Boolean)
}
