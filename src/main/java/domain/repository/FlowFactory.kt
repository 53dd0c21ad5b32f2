package domain.repository

import app.io.DispatchOnContinuation
import link.ResolvedLink

interface FlowFactory {
    /**
     * Builds from the ResolvedLink alone; no source Link is passed.
     */
    fun create(resolvedLink: ResolvedLink): DispatchOnContinuation
}
