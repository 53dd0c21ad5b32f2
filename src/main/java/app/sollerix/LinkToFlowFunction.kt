/*
 * Ignores the resolved link it is given and always calls linkToFlow with the link fixed at
 * construction.
 */
package app.sollerix

import link.Link
import link.ResolvedLink

class LinkToFlowFunction<T>(
    private val linkToFlow: (Link) -> suspend () -> T,
    private val link: Link
) : (ResolvedLink) -> suspend () -> T {
    override fun invoke(p1: ResolvedLink): suspend () -> T {
        return linkToFlow(link)
    }
}
