/*
 * Callback with separate methods for reporting a link's failure and success.
 */
package callback

import link.Link

interface EventCallback {
    fun onFailure(link: Link)

    fun onSuccess(link: Link)
}
