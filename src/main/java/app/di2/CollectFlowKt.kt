package app.di2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import pelvorix.asset.serialization.toLifecycleStateFlow
import kotlinx.coroutines.flow.Flow

/**
 * Collects the given flow in a lifecycle-aware manner, while this owner is at least started.
 */
fun LifecycleOwner.collectFlow(
    flow: Flow<Any?>,
    onError: (Throwable) -> Unit = {},
    collector: (Any?) -> Unit
) {
    toLifecycleStateFlow(flow, Lifecycle.State.STARTED) { value ->
        try {
            // Exceptions from the collector go to onError, and later values are still collected;
            // Errors are not caught.
            collector(value)
        } catch (e: Exception) {
            onError(e)
        }
    }
}
