package app.web2

import link.Link
import settings.items.UiUtils

internal class BasePathLinkRewriter(webPageViewModel: WebPageViewModel, private val link: Link) : WebPageViewModel.LinkRewriter {
    override fun rewrite(baseLink: Link): Link {
        val scheme = link.scheme2
        // Keeps the last path segment, e.g. "a/b/page.html" gives "page.html". Without a '/', the
        // whole scheme is kept.
        val newPath = scheme.substringAfterLast('/', scheme)
        // Throws ClassCastException if the parsed result is not a Link.
        val newLink = UiUtils.resultValue(baseLink.parseUrl(newPath)) as Link
        return newLink
    }
}
