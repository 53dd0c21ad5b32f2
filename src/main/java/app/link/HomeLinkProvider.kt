/*
 * Returns the same link to the local root, with NoneTarget metadata, as its source.
 */
package app.link

import link.LinkSource
import app.link.nav.NavigationTarget
import java.net.URI

class HomeLinkProvider : LinkSource {
    val homeLink = Link(
        uri = URI("mediabox://localhost/"),
        metadata = NavigationTarget.NoneTarget
    )

    override val source: Link
        get() = homeLink

}
