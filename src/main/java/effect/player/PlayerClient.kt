package effect.player

import callback.EventListener
import kotlinx.coroutines.flow.Flow
import link.Link

/**
 * EffectPlayerFragment2 hands both flows to toLifecycleStateFlow with Lifecycle.State.CREATED.
 */
interface PlayerClient : EventListener {
    val volume: Flow<Float>
    /** The music to play; null plays none. */
    val linkFlow: Flow<Link?>
}
