/*
 * Starts one child job for each deferred item inside the channel flow's scope and keeps the
 * channel open. Children run on the unconfined dispatcher, so each one starts in the launching
 * thread right away and runs until its first suspension.
 */
package stage

import app.model.Result2
import app.stage.PlayerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

internal class IceFoldProducer(
    val items: List<Result2<PlayerState>>,
    val results: Array<PlayerState?>,
    val remaining: AtomicInteger,
) {
    suspend fun run(scope: ProducerScope<Unit>) {
        items.forEachIndexed { index, item ->
            when (item) {
                is Result2.Deferred<PlayerState> -> scope.launch(Dispatchers.Unconfined) {
                    IceFoldChildJob(
                        childProducer = scope,
                        item = item,
                        results = results,
                        index = index,
                        remaining = remaining,
                    ).run()
                }

                is Result2.Resolved<PlayerState> -> require(results[index] == null || results[index] is PlayerState) {
                    "List element must already have been initialized!"
                }
            }
        }
        // Suspends until the channel is closed or cancelled, which keeps the children running and
        // their signals flowing to the emitter.
        scope.awaitClose()
    }

}
