/*
 * Wraps a LinkResolver as a plain function returning its resolve result.
 */
package app.content

import link.Link
import link.LinkResolver

class LinkResolverFunction(private val resolver: LinkResolver) : (Link) -> Any? {
    override fun invoke(link: Link): Any? = resolver.resolve(link)
}
