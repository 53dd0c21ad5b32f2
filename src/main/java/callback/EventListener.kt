package callback

import link.Link

/**
 * Success-only listener; failures are not delivered through this interface.
 */
interface EventListener {
    fun onSuccess(link: Link)
}
