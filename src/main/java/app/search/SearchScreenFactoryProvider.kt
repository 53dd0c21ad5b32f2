package app.search

import data.resources.repository.AssetsRepositoryImpl

/**
 * Hands the search route's factory to the assets repository, the way the paywall's provider does
 * for its own, so a "search" link resolves to the search screen.
 */
class SearchScreenFactoryProvider : AssetsRepositoryImpl.ScreenFactoryProvider {
    override val factories: List<AssetsRepositoryImpl.ScreenFactory> = listOf(SearchLinkHandler())
}
