/*
 * Rewrites a base link by resolving the last segment of the held link's scheme against it, so one
 * file name can move onto another base.
 */
package app.web2

import link.Link
import arrow.core.getOrElse

internal class BasePathLinkRewriter(webPageViewModel: WebPageViewModel, private val link: Link) : WebPageViewModel.LinkRewriter {
    override fun rewrite(baseLink: Link): Link {
        val scheme = link.scheme
        // With no '/', the whole scheme is kept, e.g. "a/b/c.html" gives "c.html" and "c.html"
        // stays "c.html".
        val newPath = scheme.substringAfterLast('/', scheme)
        // Throws the parse failure when newPath is no link.
        val newLink = baseLink.parseUrl(newPath).getOrElse { throw it }
        return newLink
    }
}
