package onboarding

import app.model.Button
import app.model.ButtonContainer
import app.navigation.NavigationButtonsComponent
import kotlinx.coroutines.flow.Flow
import link.Link
import onboarding3.OnboardingState
import presentation.feature.navigation.NavigationEvent
import kotlin.reflect.KClass

/**
 * OnboardingFragment collects most of these flows only while its lifecycle owner is at least
 * STARTED.
 *
 * Contract for the onboarding screen: state is exposed only as flows, and the action methods
 * return nothing, so their effects must be observed through those flows.
 */
interface OnboardingViewModel {
    val navigationIntents: Flow<NavigationEvent>
    val currentLink: Flow<Button>
    val uiEvents: Flow<OnboardingState.Screen>
    val loading: Flow<Boolean>
    val errors: Flow<Throwable?>

    val playerState: Flow<OnboardingState.Step>

    val loadingEvents: Flow<KClass<out OnboardingState.Step>>

    fun refresh()
    fun onRetry()
    fun onDismiss()
    val playLinks: Flow<Link>
    val navigationSpec: NavigationButtonsComponent
    /** The scene's navigation buttons, as the navigation button layout shows them. */
    val navigationButtons: Flow<List<ButtonContainer>>
    fun clickSkip()

    fun clearState()

    fun setBlocked(blocked: Boolean)
}
