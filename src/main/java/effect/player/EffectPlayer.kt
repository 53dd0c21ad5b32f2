/*
 * Declares the flows an effect fragment reads: volumes, links to start, and links to stop.
 */
package effect.player

import app.flow.EventFlow
import callback.EventCallback
import kotlinx.coroutines.flow.Flow
import link.Link

interface EffectPlayer : EventCallback {
    val volumeFlow: Flow<Float>
    val linkFlow: Flow<Link>
    val playerStateFlow: EventFlow<Link>
}
