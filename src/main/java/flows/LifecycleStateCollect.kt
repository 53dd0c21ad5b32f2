package flows

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow
import pelvorix.asset.serialization.LifecycleStateFlow
import pelvorix.asset.serialization.toLifecycleStateFlow as collectAtLeast

/**
 * [owner]'s toLifecycleStateFlow with the owner as first argument: collects [flow] while [owner]
 * is at least in [state] and hands each value to [block].
 */
fun <T> toLifecycleStateFlow(
    owner: LifecycleOwner,
    flow: Flow<T>,
    state: Lifecycle.State,
    block: (T) -> Any?,
): LifecycleStateFlow<T> = owner.collectAtLeast(flow, state) { block(it) }
