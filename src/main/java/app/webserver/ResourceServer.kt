/*
 * Serves a link's resources under a token inside a coroutine scope and reports the address it
 * serves from through ServeCallback.
 */
package app.webserver

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import pelvorix.domain.link.PureLink

interface ResourceServer {
    fun interface ServeCallback {
        fun onServed(linkHint: PureLink)
    }
    fun serve(scope: CoroutineScope, link: PureLink, token: String, callback: ServeCallback): Job
}
