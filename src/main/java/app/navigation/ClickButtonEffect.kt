/*
 * Turns a button press into a NavigationIntent. It builds the navigation flow from the button's
 * link, arguments and options, and takes the value CoroutineUtils.firstValue returns from it. The
 * presenter then resolves that value into an event, and the event's link is wrapped in LaunchData.
 */
package app.navigation

import app.content2.CoroutineUtils
import app.model.ButtonNavigation
import app.presentation.common.NavigationIntent
import link.Link
import presentation.feature.navigation.NavigationEvent

class ClickButtonEffect(
    private val presenter: NavigationButtonsComponent,
    private val navigationLink: Link,
    private val navigationArgs: List<ButtonNavigation.Argument>,
    private val args: ButtonNavigation.NavigationOptions?,
) {
    suspend operator fun invoke(): NavigationIntent {
        // A null at either step, whether from the flow or from resolveIntent, falls through to
        // NoAction.
        return CoroutineUtils.firstValue(NavigationFlowFactory.create(variableScope = presenter.variableScope,
            navigationLink = navigationLink,
            navigationArgs = navigationArgs,
            config = args))
            ?.let { presenter.resolveIntent(it) }
            ?.let {
                // Link of the action itself, else the first link inside a batch
                NavigationIntent.Navigate.LaunchData(link = ((it as? NavigationEvent.OfflineModeNavigationAction)
                    ?.link
                    ?: (it as? NavigationEvent.Batch)
                        ?.steps
                        ?.firstNotNullOfOrNull { step ->
                            (step as? NavigationEvent.OfflineModeNavigationAction)?.link
                        }))
            }
            ?: NavigationIntent.NoAction
    }
}
