/*
 * Contract for a holder of navigation button containers and an optional listener taking a
 * navigation button.
 */
package presentation.widget.link

import app.navigation.NavigableNavigationButton
import app.navigation.NavigableNavigationContainer

interface NavigationHost {
  var navigationButtonContainers: List<NavigableNavigationContainer>
  var onNavigationListener: ((button: NavigableNavigationButton) -> Unit)?
}
