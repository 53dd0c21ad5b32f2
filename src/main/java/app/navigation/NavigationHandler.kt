/*
 * Declares handling of a nullable navigable button, access to a NonEmptyButtonsFlow, and
 * resolution of nullable intents.
 */
package app.navigation

import presentation.feature.navigation.NavigationIntent

interface NavigationHandler {
    fun handleButton(ComponentID: NavigableNavigationButton?)
    fun getNavigationDispatcher(): NonEmptyButtonsFlow
    fun resolveNavigationIntent(intent: NavigationIntent?): NavigationIntent?
}
