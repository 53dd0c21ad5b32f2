package app.link

import link.LinkSource
import app.link.nav.NavigationTarget
import o3.c_2

class HomeLinkProvider : LinkSource {
    /**
     * Built once per provider, so source returns this same instance every time.
     */
    val homeLink = Link(
        url = c_2.c("mediabox://localhost/"),
        metadata = NavigationTarget.NoneTarget
    )

    override val source: Link
        get() = homeLink

}
