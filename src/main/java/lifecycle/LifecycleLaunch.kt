package lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects the flow in this owner's scope until the owner is destroyed, handing each value to
 * collector.
 */
fun <T> LifecycleOwner.launchCollect(flow: Flow<T>, collector: suspend (T) -> Unit): Job =
    lifecycleScope.launch { flow.collect { collector(it) } }

/**
 * Runs block each time the owner reaches state and cancels it when the owner drops below it.
 */
fun LifecycleOwner.launchWhileInState(state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch { repeatOnLifecycle(state, block) }
