package app.navigation

import app.link.nav.NavigationTarget
import app.model.ButtonNavigation
import app.search2.SearchScreenLink
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.isBackNavigation

class NavigationItemsCombiner(
    private val enabled: Boolean,
    private val navigation: NavigationEvent?,
    private val settings: ButtonNavigation?,
    private val flag: Boolean,
) {
    /**
     * Returns null when disabled or when there is no event; otherwise it marks back and search
     * navigation.
     */
    fun combine(): NavigableNavigationButton? {
        return if (!enabled) {
            null
        } else {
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
     * Search means an action whose link origin has route "search", or a search navigation
     * targeting SearchScreenLink.
     */
    fun NavigationEvent.isSearchNavigation(): Boolean = when (this) {
        is NavigationEvent.OfflineModeNavigationAction -> (link.origin as? NavigationTarget.NavigationLink)
            ?.route == "search"
        is NavigationEvent.SearchNavigation -> target is SearchScreenLink
        else -> false
    }
}
