/*
 * Collects the event bus in the given scope, passing every event to run on one
 * NextContentLaunchCoroutine built over this preloader; cancelling the returned Job stops
 * collection.
 */
package data.asset_delivery_play.worker

import callback2.Converter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import domain.repository.EventBus

class NextContentPreloader(
    val iaeRepository: EventBus,
    val preloader: ContentPreloader
) : Converter {

    override fun convert(scope: CoroutineScope): Job {
        return iaeRepository.events()
            .onEach(NextContentLaunchCoroutine(this)::run)
            .launchIn(scope)
    }
}
