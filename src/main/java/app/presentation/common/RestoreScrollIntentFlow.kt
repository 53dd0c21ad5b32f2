package app.presentation.common

import app.media.Consumable
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Forwards each value downstream as Pair(value, Pair(intent, arg)). The intent is kept in a holder
 * shared with the caller.
 */
class RestoreScrollIntentFlow<T>(
    private val upstream: FlowCollector<Any?>,
    private val holder: Ref.ObjectRef<Consumable<Int>?>,
    private val mapper: Function2<T, Any?, Any?>,
    private val arg: Any?,
    private val fallback: Consumable<Int>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The intent is resolved from the first value only and reused afterwards; -1 means no position.
        val intent: Consumable<Int> = holder.element ?: run {
            // The cast throws if mapper returns anything other than an Int.
            val index = mapper.invoke(value, arg) as Int
            val resolved = if (index == -1) null else index
            // For example, an index of 3 gives Consumable(3), while -1 gives the fallback instead.
            val created = if (resolved != null) Consumable(resolved) else fallback
            holder.element = created
            created
        }
        upstream.emit(Pair(value, Pair(intent, arg)))
    }
}
