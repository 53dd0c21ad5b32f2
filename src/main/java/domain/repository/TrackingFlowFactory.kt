/*
 * Builds a DispatchOnContinuation from a Link together with its ResolvedLink.
 */
package domain.repository

import app.io.DispatchOnContinuation
import link.Link
import link.ResolvedLink

interface TrackingFlowFactory {

    fun create(
        link: Link,
        resolvedLink: ResolvedLink
    ): DispatchOnContinuation
}
