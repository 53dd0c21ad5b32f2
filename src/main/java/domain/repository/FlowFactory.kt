package domain.repository

import app.io.DispatchOnContinuation
import link.ResolvedLink

interface FlowFactory {
    /**
     * Loads the playlist library behind the ResolvedLink alone; no source Link is passed.
     */
    fun loadPlaylist(link: ResolvedLink): DispatchOnContinuation
}
