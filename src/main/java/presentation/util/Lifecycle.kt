/*
 * Turns a lifecycle owner's events into a Flow of its current state: each event sends the state,
 * and when collection ends the observer is removed.
 */
package presentation.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

fun LifecycleOwner.asLifecycleFlow(): Flow<Lifecycle.State> = callbackFlow {
    val observer: LifecycleEventObserver = LifecycleEventObserver { source, _ ->
        trySend(
            source.lifecycle.currentState
        )
    }
    lifecycle.addObserver(observer)
    awaitClose {
        // Removal is launched on the main dispatcher because awaitClose can run off the main
        // thread.
        GlobalScope.launch(context = Dispatchers.Main.immediate) {
            lifecycle.removeObserver(observer)
        }
    }
}
