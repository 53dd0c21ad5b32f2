/*
 * Pairs a navigation button with its resolved intent and its enabled, back and search flags.
 */
package app.navigation

import app.model.ButtonNavigation
import presentation.feature.navigation.NavigationIntent

data class NavigableNavigationButton(
    val intent: NavigationIntent,
    val button: ButtonNavigation,
    val isEnabled: Boolean,
    val isBack: Boolean,
    val isSearch: Boolean
)
