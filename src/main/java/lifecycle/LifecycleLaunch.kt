package lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Collects [flow] in the owner's scope (cancelled when the owner is destroyed), each value to [action]. */
fun <T> LifecycleOwner.launchCollect(flow: Flow<T>, action: suspend (T) -> Unit): Job =
    lifecycleScope.launch { flow.collect { action(it) } }

/**
 * Runs [block] each time the owner reaches [state], cancelling it when the owner falls below it
 * (repeatOnLifecycle).
 */
fun LifecycleOwner.launchWhileInState(state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch { repeatOnLifecycle(state, block) }
