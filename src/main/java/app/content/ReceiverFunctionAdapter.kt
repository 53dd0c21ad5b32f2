/*
 * Lets a ContentLoader serve as a (ResolvedLink) -> Any function, forwarding each link with the
 * fixed argument 3.
 */
package app.content

import link.ResolvedLink
import app.file.repository.ContentLoader

class ReceiverFunctionAdapter(private val receiver: ContentLoader) : (ResolvedLink) -> Any {
    override fun invoke(resolvedLink: ResolvedLink): Any {
        return receiver.get(resolvedLink, 3)
    }
}
