package presentation.widget.link

import app.navigation.NavigableNavigationButton
import app.navigation.NavigableNavigationContainer

/**
 * Stores the button containers and passes each selected button to one listener.
 */
interface NavigationHost {
  fun setNavigationButtonContainers(buttonContainers: List<NavigableNavigationContainer>)
  fun setOnNavigationListener(listener: (button: NavigableNavigationButton) -> Unit)
  fun getNavigationButtonContainers(): List<NavigableNavigationContainer>
}
