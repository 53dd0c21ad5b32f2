/*
 * Pairs a button container with its list of navigable buttons.
 */
package app.navigation

import app.model.ButtonContainer

data class NavigableNavigationContainer(
    val container: ButtonContainer,
    val items: List<NavigableNavigationButton>
)
