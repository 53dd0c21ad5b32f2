package app.navigation

import app.model.ButtonNavigation
import app.variable.VariableScope
import link.Link
import presentation.feature.navigation.NavigationEvent

/**
 * A screen's navigation buttons, as its view model holds them: the variables their navigation is
 * resolved with, the check of a resolved navigation, and the launch of a button's navigation.
 */
interface NavigationButtonsComponent {
    /** The variables a button's navigation link and arguments are resolved with. */
    val variableScope: VariableScope

    /** The event that a resolved button navigation leads to, or null when it may not be taken. */
    fun resolveIntent(event: NavigationEvent): NavigationEvent?

    /** The effect that resolves a button's navigation and hands it to the navigation host. */
    fun launchButtonNavigation(
        navigationLink: Link,
        navigationArgs: List<ButtonNavigation.Argument>,
        mOptions: ButtonNavigation.NavigationOptions?,
    ): suspend () -> Any?
}
