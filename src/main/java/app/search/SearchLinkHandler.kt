/*
 * Claims navigation links whose route is exactly "search" and returns, for each one, a
 * SearchScreenLink wrapping the link as an already successful result.
 */
package app.search

import app.io.successIO
import app.link.nav.NavigationTarget
import app.model.LinkHolder
import app.search2.SearchScreenLink
import data.resources.repository.AssetsRepositoryImpl
import link.Link

class SearchLinkHandler : AssetsRepositoryImpl.ScreenFactory() {

    override fun matches(link: Link, linkMetadata: NavigationTarget.NavigationLink): Boolean {
        return linkMetadata.route == "search"
    }

    override fun createScreen(
        link: Link,
        linkMetadata: NavigationTarget.NavigationLink,
    ): suspend () -> LinkHolder {
        return successIO(SearchScreenLink(link))
    }
}
