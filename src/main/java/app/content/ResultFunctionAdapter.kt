/*
 * Lets a ResolvedLinkHandler be passed where a function of ResolvedLink is expected.
 */
package app.content

import app.handler.ResolvedLinkHandler
import link.ResolvedLink

/**
 * Adapts [ResolvedLinkHandler.handle] to a one-argument function.
 */
internal class ResultFunctionAdapter(
    private val receiver: ResolvedLinkHandler,
) : (ResolvedLink) -> Any? {
    /**
     * Always passes 3 as handle's second argument.
     */
    override fun invoke(p0: ResolvedLink): Any? = receiver.handle(p0, 3)
}
