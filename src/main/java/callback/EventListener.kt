package callback

import link.Link

/**
 * Success-only listener; failures are not delivered through this interface. A null link means
 * there is nothing to play (a player stops what it plays).
 */
interface EventListener {
    fun onSuccess(link: Link?)
}
