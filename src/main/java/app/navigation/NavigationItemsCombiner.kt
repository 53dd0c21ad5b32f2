/*
 * Combines a button's enabled state, resolved navigation event, settings and a flag into a
 * NavigableNavigationButton. It returns null when the button is disabled or has no event. The
 * button also records whether its event goes back or opens search.
 */
package app.navigation

import app.link.nav.NavigationTarget
import app.model.ButtonNavigation
import app.search2.SearchScreenLink
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.isBackNavigation

class NavigationItemsCombiner : suspend (Boolean, NavigationEvent?, ButtonNavigation, Boolean) -> NavigableNavigationButton? {
    override suspend fun invoke(
        enabled: Boolean,
        navigation: NavigationEvent?,
        settings: ButtonNavigation,
        flag: Boolean,
    ): NavigableNavigationButton? {
        // A disabled button wins outright: the event is not inspected at all.
        return if (!enabled) {
            null
        } else {
            // An enabled button with a null event still yields null.
            navigation?.let { navigation ->
                NavigableNavigationButton(navigation,
                    settings,
                    flag,
                    navigation.isBackNavigation(),
                    navigation.isSearchNavigation())
            }
        }
    }

    /**
     * Search means an action whose link origin has route "search", or a navigation to a
     * SearchScreenLink model.
     */
    fun NavigationEvent.isSearchNavigation(): Boolean = when (this) {
        is NavigationEvent.OfflineModeNavigationAction -> (link.origin as? NavigationTarget.NavigationLink)
            ?.route == "search"
        is NavigationEvent.NavigateModel -> model is SearchScreenLink
        else -> false
    }
}
