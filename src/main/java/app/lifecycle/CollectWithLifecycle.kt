package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects [flow] into [action] while this owner's lifecycle is at least [state]: collection stops
 * when the lifecycle falls below it and starts again (from a new collection) when it is reached again,
 * until the owner is destroyed. The screens bind their view models' flows to their views this way.
 */
fun <T> LifecycleOwner.collectWithLifecycle(
    flow: Flow<T>,
    state: Lifecycle.State,
    action: (T) -> Unit,
): Job = lifecycleScope.launch {
    repeatOnLifecycle(state) {
        flow.collect { action(it) }
    }
}

/** The same, with the owner passed first. */
@JvmName("collectWithLifecycleOf")
fun <T> collectWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    flow: Flow<T>,
    state: Lifecycle.State,
    action: (T) -> Unit,
): Job = lifecycleOwner.collectWithLifecycle(flow, state, action)
