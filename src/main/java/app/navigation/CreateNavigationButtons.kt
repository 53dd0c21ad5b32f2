package app.navigation

import app.access.AccessManager
import app.content2.CoroutineUtils
import app.flow.EventFlow
import app.model.ButtonContainer
import app.model.ButtonNavigation
import app.variable.VariableScope
import galtevio.ButtonFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import link.Link
import presentation.feature.navigation.NavigationEvent

/**
 * A view model's navigation buttons component: a button's navigation is resolved over [variableScope]
 * (its link and arguments), passed through [resolveIntent] (null or an event that is not a
 * NavigationEvent: nothing happens) and sent to [navigationRequests], which the screen hands to the
 * navigation host. The [buttons] themselves, their assets ([buttonFlow]) and their access
 * ([accessManager]) are laid out by the screen (bindNavigationButtons); this scope is the view model's.
 */
@Suppress("UNUSED_PARAMETER")
fun CoroutineScope.createNavigationButtons(
    navigationRequests: EventFlow<NavigationEvent>,
    resolveIntent: (Any?) -> Any?,
    accessManager: AccessManager,
    variableScope: VariableScope,
    buttonFlow: ButtonFlow,
    buttons: Flow<List<ButtonContainer>>,
): NavigationButtonsComponent {
    val scope = variableScope
    val resolve = resolveIntent
    return object : NavigationButtonsComponent {
        override val variableScope: VariableScope get() = scope

        override fun resolveIntent(event: NavigationEvent): NavigationEvent? = resolve(event) as? NavigationEvent

        override fun launchButtonNavigation(
            navigationLink: Link,
            navigationArgs: List<ButtonNavigation.Argument>,
            mOptions: ButtonNavigation.NavigationOptions?,
        ): suspend () -> Any? = {
            CoroutineUtils.firstValue(NavigationFlowFactory.create(scope, navigationLink, navigationArgs, mOptions))
                ?.let { this.resolveIntent(it) }
                ?.also { navigationRequests.emit(it) }
        }
    }
}
