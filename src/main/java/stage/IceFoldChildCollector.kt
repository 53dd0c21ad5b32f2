/*
 * Collects one deferred item's values into its slot of the shared results array. It signals the
 * producer channel whenever every slot has a value.
 */
package stage

import app.flow3.safeSend
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import java.util.concurrent.atomic.AtomicInteger
import app.stage.PlayerState

internal class IceFoldChildCollector(
    val childProducer: ProducerScope<Unit>,
    val childResults: Array<PlayerState?>,
    val index: Int,
    val isFirstResolution: Ref.BooleanRef,
    val remainingToResolve: AtomicInteger,
) : FlowCollector<PlayerState> {
    override suspend fun emit(value: PlayerState) {
        childResults[index] = value
        // Only this item's first value lowers the shared count, so repeated emissions from the
        // same item never count twice.
        if (isFirstResolution.element) {
            isFirstResolution.element = false
            remainingToResolve.addAndGet(-1)
        }
        // Later values also signal once the count is zero, so each update after full resolution
        // triggers a new list.
        if (remainingToResolve.get() == 0) {
            childProducer.safeSend(Unit)
        }

    }
}
