package app.di2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/**
 * Emits this owner's lifecycle events for as long as the flow is collected.
 */
@OptIn(DelicateCoroutinesApi::class)
internal fun LifecycleOwner.asLifecycleFlow() = callbackFlow<Lifecycle.Event> {
    val observer = ChannelLifecycleObserver(this)
    this@asLifecycleFlow.lifecycle.addObserver(observer)
    // Lifecycle observers must be removed on the main thread, but the close callback may run
    // elsewhere.
    awaitClose {
        // The observer is removed from a coroutine on the main dispatcher once the flow closes.
        GlobalScope.launch(Dispatchers.Main) {
            this@asLifecycleFlow.lifecycle.removeObserver(observer)
        }
    }
}
