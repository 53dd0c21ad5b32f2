/*
 * Sends each release transition's next release id to the preloader's actor without suspending;
 * other events and null ids are dropped.
 */
package data.asset_delivery_play.worker

import domain.repository.ReleaseTransitions

class NextContentLaunchCoroutine(
    private val contentPreloader: NextContentPreloader
) {
    suspend fun run(it: ReleaseTransitions) {
        if (it is ReleaseTransitions.ReleaseTransition) {
            contentPreloader.preloader.actor.trySend(it.nextReleaseId ?: return)
        }
    }
}
