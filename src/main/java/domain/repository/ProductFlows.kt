package domain.repository

import app.io.DispatchOnContinuation
import link.Link

interface ProductFlows {
    fun productFlow(link: Link): DispatchOnContinuation
    fun priceFlow(link: Link): DispatchOnContinuation
    /**
     * Only offerFlow takes an extra flag. The other flows depend on link alone.
     */
    fun offerFlow(link: Link, isActive: Boolean): DispatchOnContinuation
    fun trialFlow(link: Link): DispatchOnContinuation
}
