/*
 * Collects one deferred item's flow, passing each value to a collector that writes the given slot
 * of the shared results array.
 */
package stage

import app.model.Result2
import app.stage.PlayerState
import kotlinx.coroutines.channels.ProducerScope
import kotlin.jvm.internal.Ref
import java.util.concurrent.atomic.AtomicInteger

internal class IceFoldChildJob(
    val childProducer: ProducerScope<Unit>,
    val item: Result2.Deferred<PlayerState>,
    val results: Array<PlayerState?>,
    val index: Int,
    val remaining: AtomicInteger,
) {
    suspend fun run() {
        // A fresh flag for each job stays true until this item's first value arrives, so the
        // shared count drops exactly once for this item.
        val isFirstResolution = Ref.BooleanRef()
        isFirstResolution.element = true
        item.value.collect(
            IceFoldChildCollector(
                childProducer = childProducer,
                childResults = results,
                index = index,
                isFirstResolution = isFirstResolution,
                remainingToResolve = remaining,
            )
        )
    }

}
