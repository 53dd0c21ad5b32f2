package app.flow3

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

class FoldAsAnd(val items: List<Flow<Boolean>>) : suspend (FlowCollector<Boolean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>) {
        val blocksCount = items.size
        val completedCount = AtomicInteger(blocksCount)
        // Starts at 1 - n and each item currently true adds one, so it is positive only when all
        // items are true. For example, with n = 3 it starts at -2 and reaches 1 once all three are
        // true.
        val falseCount = AtomicInteger(1 - blocksCount)
        channelFlow<Unit> {
            items.forEach { item -> // Each item must be mapped to block
                launch {
                    var firstElement = true
                    var previousValue = false
                    item.collect { value ->
                        if (firstElement) { // The first value of an item marks its block as completed
                            firstElement = false
                            // This reaches zero exactly once, on the last item to produce its
                            // first value.
                            if (completedCount.addAndGet(-1) == 0) { // All blocks were completed
                                this@channelFlow.safeSend(Unit)
                            }
                        }
                        if (value != previousValue) { // Update falseCount according to a new value
                            previousValue = value
                            if (value) {
                                falseCount.incrementAndGet()
                            } else {
                                falseCount.decrementAndGet()
                            }
                            this@channelFlow.safeSend(Unit)
                        }
                    }
                }
            }
            awaitClose()
        }.collect {
            // Counters are read when the signal arrives, so several signals may repeat one result.
            if (completedCount.get() == 0) { // Emit value when all blocks are completed
                collector.emit(falseCount.get() > 0)
            }
        }
    }
}
