package flows

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Collects [flow] while the lifecycle is at least [state]; a new value cancels the [action] still
 * running for the previous one.
 */
fun <T> LifecycleOwner.collectLatestWhileStarted(
    flow: Flow<T>,
    state: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    lifecycleScope.launch {
        repeatOnLifecycle(state) {
            flow.collectLatest(action)
        }
    }
}
