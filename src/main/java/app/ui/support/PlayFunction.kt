/*
 * Passes each invoked Link to the EventCallback's onSuccess method.
 */
package app.ui.support

import callback.EventCallback
import link.Link

class PlayFunction(private val callback: EventCallback) : (Link) -> Unit
{
    override fun invoke(link: Link) = callback.onSuccess(link)
}
