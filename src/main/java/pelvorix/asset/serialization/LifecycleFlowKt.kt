/*
 * Ties flow collection to a LifecycleOwner. toLifecycleStateFlow registers an observer, through
 * observeLifecycle, that launches a collecting coroutine once the lifecycle reaches the minimum
 * state and cancels it when the lifecycle drops below that state. Each collected value is stored
 * in a holder and then passed to the caller's block. The holder, the state and the disposable
 * handle are returned together. The STARTED-level functions are thin wrappers around this path.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pelvorix.asset.serialization

import androidx.lifecycle.Lifecycle
import app.animation2.AnimationHost.ValueHolder
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch

fun <T> LifecycleOwner.collectWhileStarted(
    flow: Flow<T>,
    action: suspend (value: T) -> Unit
) {
    val minimumLifecycleState = Lifecycle.State.STARTED
    toLifecycleStateFlow(
        flow = flow,
        minimumLifecycleState = minimumLifecycleState
    ) { value ->
        lifecycleScope.launch {
            // The launched coroutine can start after the owner has fallen below STARTED, so the
            // state is checked again before action runs.
            if (lifecycle.currentState.isAtLeast(minimumLifecycleState)) {
                action(value)
            }
        }
    }
}

fun <T> LifecycleOwner.collectLatestWhileStarted(
    flow: Flow<T>,
    action: () -> Unit
) {
    // The emitted value is discarded, and action runs synchronously for each emission.
    toLifecycleStateFlow(
        flow = flow,
        minimumLifecycleState = Lifecycle.State.STARTED
    ) { action() }
}

fun <T> LifecycleOwner.toLifecycleStateFlow(
    flow: Flow<T>,
    minimumLifecycleState: Lifecycle.State,
    block: (T) -> Unit
): LifecycleStateFlow<T> {
    val holder = ValueHolder<T>()
    val observer =
        observeLifecycle(
            minimumLifecycleState = minimumLifecycleState
        ) {
            // flowWithLifecycle gates collection again inside the observer's job, and the holder
            // always keeps the most recent value.
            flow.flowWithLifecycle(lifecycle, minimumLifecycleState).collect { value ->
                holder.value = value
                block(value)
            }
        }
    return LifecycleStateFlow<T>(
        this,
        minimumLifecycleState,
        holder,
        observer
    )
}

fun LifecycleOwner.observeLifecycle(
    minimumLifecycleState: Lifecycle.State,
    block: suspend () -> Unit
): DisposableHandle {
    var isActive = false
    var job: Job? = null
    // Runs the block while the lifecycle is at least in the given state and cancels it below that state
    val lifecycleObserver = LifecycleEventObserver { _, _ ->
        val isAtLeast = lifecycle.currentState.isAtLeast(minimumLifecycleState)
        // With STARTED as the minimum, ON_START launches one job. A later ON_RESUME finds isActive
        // true and launches nothing. ON_STOP cancels the job, so the next start collects the flow
        // again from the beginning.
        if (isAtLeast && !isActive) {
            isActive = true
            job = lifecycleScope.launch { block() }
        } else if (!isAtLeast && isActive) {
            isActive = false
            job?.cancel()
            job = null
        }
    }
    val handle = object : DisposableHandle {
        override fun dispose() {
            // The observer is removed before the job is cancelled, so no later event can launch a
            // new job.
            lifecycle.removeObserver(lifecycleObserver)
            job?.cancel()
        }
    }
    // addObserver replays events up to the current state, so an owner that is already started
    // launches the job during this call.
    lifecycle.addObserver(lifecycleObserver)
    return handle
}

// Emits the value, then aborts the collection owned by the given owner
suspend fun <T> FlowCollector<T>.emitValue(value: T, owner: Any) {
    emit(value)
    // The exception carries owner, so the collector that catches it can tell its own abort apart
    // from others.
    throw AbortFlowException(owner)
}

/**
 * Scales to milliseconds and truncates toward zero, so 1.5 becomes 1500 and 0.0004 becomes 0.
 */
fun SecondsEntity.toMillis() = (value * 1000).toLong()

/**
 * Unlike collectWhileStarted, this returns the LifecycleStateFlow and calls block directly, with
 * no extra launch and no state check.
 */
fun <T> LifecycleOwner.toStartedStateFlow(flow: Flow<T>, block: (T) -> Unit) =
    toLifecycleStateFlow(
        flow = flow,
        minimumLifecycleState = Lifecycle.State.STARTED,
        block = block
    )
