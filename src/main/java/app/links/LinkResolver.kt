/*
 * Declares how a Link is resolved into a DispatchOnContinuation.
 */
package app.links

import app.io.DispatchOnContinuation
import link.Link

interface LinkResolver {
    fun resolve(link: Link): DispatchOnContinuation
}
