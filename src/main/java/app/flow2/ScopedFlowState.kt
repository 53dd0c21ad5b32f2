package app.flow2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

/**
 * Keeps the latest value of [flow] while [scope] lives. Each registered callback gets that value
 * (once there is one), then every new one, on the main thread, until its registration is disposed
 * or the scope ends.
 */
class ScopedFlowState<T>(
    private val scope: CoroutineScope,
    flow: Flow<T>,
) {
    val stateFlow: SharedFlow<T> = flow.shareIn(scope, SharingStarted.Eagerly, replay = 1)

    /** The latest value, null until the flow has given one. */
    val value: T?
        get() = stateFlow.replayCache.firstOrNull()

    fun register(callback: ((T) -> Any?)?): FlowRegistration {
        val job = scope.launch(Dispatchers.Main) {
            stateFlow.collect { callback?.invoke(it) }
        }
        return FlowRegistration { job.cancel() }
    }
}
