/*
 * Suspend callable taking a ResolvedLink that queries whether its source link is persistent.
 */
package app.link.resolver

import link.Link
import link.ResolvedLink

class ResolveCustomLinkSuspend(private val source: Link) {
    suspend operator fun invoke(resolved: ResolvedLink) {
        source.isPersistent()
    }
}
