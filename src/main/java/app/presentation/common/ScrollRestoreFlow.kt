package app.presentation.common

import app.content2.ensureCollector
import app.media.Consumable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Sets up scroll-restore state for one value, then collects the source through a
 * RestoreScrollIntentFlow that is given the real collector, that state, the callback and the
 * value. The Consumable starts at zero and is passed both directly and through the shared
 * reference holder.
 */
class ScrollRestoreFlow(
    private val transform: (Any?) -> Boolean,
    private val source: Flow<Any?>,
    private val callback: (Any?, Any?) -> Int
) {
    suspend fun collect(
        collector: FlowCollector<Any?>,
        value: Any?
    ) {
        val walkAlong = Consumable(0)
        val cacheRef = Ref.ObjectRef<Consumable<Int>?>()
        // When transform accepts the value, the holder starts empty; otherwise it holds the same
        // zero Consumable.
        cacheRef.element = if (transform(value)) null else walkAlong

        collector.ensureCollector()
        source.collect(
            RestoreScrollIntentFlow(
                collector,
                cacheRef,
                callback,
                value,
                walkAlong
            )
        )
    }
}
