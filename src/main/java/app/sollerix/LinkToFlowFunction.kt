package app.sollerix

import link.Link
import link.ResolvedLink

/**
 * Ignores the resolved link and always loads the link given at construction.
 */
class LinkToFlowFunction(
    private val linkToFlow: (Link) -> suspend () -> Any?,
    private val link: Link
) : (ResolvedLink) -> suspend () -> Any? {
    override fun invoke(p1: ResolvedLink): suspend () -> Any? {
        return linkToFlow(link)
    }
}
