/*
 * Keeps the fragment's pool registrations alive only while its lifecycle is at least CREATED. The
 * first such event registers every client and folds the handles into one CombinedCloseable, and
 * any lower state disposes that handle.
 */
package effect.player

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.flow3.CombinedCloseable
import callback2.MusicPlayerModelLoader

class EffectChainObserver(
    val fragment: EffectPlayerFragment
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (source.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            if (fragment.effectChain == null) {
                // Registers every client with the player pool and keeps one combined handle
                fragment.effectChain = fragment.clients
                    .map { fragment.playerPool.register(it) }
                    .reduce<MusicPlayerModelLoader, MusicPlayerModelLoader> { acc, next ->
                        CombinedCloseable(acc, next)
                    }
            }
        } else {
            fragment.effectChain?.dispose()
            // Nulling the field lets a later CREATED event register the clients again.
            fragment.effectChain = null
        }
    }
}
