package app.flow

import java.util.LinkedList
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Each collector gets its own channel; emit returns at once, and delivery happens on a launched
 * coroutine.
 */
class EventFlow<T>(private val context: CoroutineContext = EmptyCoroutineContext) : Flow<T> {
    private val listeners = LinkedList<SendChannel<T>>()
    // One delivery at a time, in emit order, still after emit returns.
    private val delivery = Dispatchers.Default.limitedParallelism(1)

    override suspend fun collect(collector: FlowCollector<T>) {
        // Under the same lock as emit's copy: a listener added or removed during the copy broke it.
        fun addListener(listener: SendChannel<T>) { synchronized(this) { listeners.add(listener) } }
        fun removeListener(listener: SendChannel<T>) { synchronized(this) { listeners.remove(listener) } }

        return flowWithLifecycle<T>(::addListener, ::removeListener).collect(collector)
    }

    fun emit(value: T) {
        // Copies the listeners so delivery runs over a snapshot; collectors that join afterwards
        // miss this value.
        synchronized(this) { listeners.toList() }.let { listeners ->
            GlobalScope.launch(delivery + context) {
                for (listener in listeners) {
                    // Never suspends; a full or closed channel drops the value.
                    listener.trySend(value)
                }
            }
        }
    }
}
