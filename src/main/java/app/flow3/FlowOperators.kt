/*
 * Adapts flows into LiveValue objects and a replaying SharedFlow. toSharedFlow reuses a flow that
 * is already a SharedFlowSubscriber with the same retainOnStop setting and otherwise wraps it.
 * shareInScope builds such a wrapper and starts collecting it in the given scope.
 */
package app.flow3

import app.flow.LiveValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.shareIn

fun <T> LiveValue<T>.awaitValue(): T {
    return getValue()
}

fun <T> Flow<T>.shareInScope(scope: CoroutineScope): LiveValue<T> {
    val shared = toSharedFlow(false)
    shared.launchIn(scope)
    return shared
}

fun <T> Flow<T>.toSharedFlow(retainOnStop: Boolean): LiveValue<T> {
    return if ((this is SharedFlowSubscriber<*>) && (this.retainOnStop == retainOnStop)) {
        @Suppress("UNCHECKED_CAST")
        this as LiveValue<T>
    } else {
        SharedFlowSubscriber(this, retainOnStop)
    }
}

/** The flow as a [LiveValue]: the name most callers give [toSharedFlow]. */
fun <T> Flow<T>.toLiveValue(retainOnStop: Boolean): LiveValue<T> = toSharedFlow(retainOnStop)

fun <T> Flow<T>.stateWithTimeout(scope: CoroutineScope): SharedFlow<T> {
    // Collection upstream stops 5000 ms after the last subscriber leaves, and the newest value is
    // replayed to each new subscriber.
    return shareIn(scope, SharingStarted.WhileSubscribed(5000L), 1)
}
