/*
 * Runs a suspend block only while a LifecycleOwner is at or above a minimum state, and builds flow
 * collection on top of that. bindBlock adds a lifecycle observer that launches the block in
 * lifecycleScope when the state first reaches the minimum and cancels it when the state drops
 * below. It returns a disposer that removes the observer and cancels the job. bindIn and
 * bindInSuspending pass a flow collection to bindBlock. Each value is forwarded to pipe only if
 * the owner is still at the minimum state and the value differs from the one stored in a
 * LastValueHolder, which is also handed to the returned InBinding.
 */
package com.garrerex.bindin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import lib.bindin.core.InBinding
import lib.bindin.core.LastValueHolder

fun LifecycleOwner.bindBlock(
    minimumLifecycleState: Lifecycle.State,
    block: suspend () -> Unit,
): () -> Unit {
    // Reports whether the previous event was already at or above the minimum, so that the block is
    // launched on the upward crossing only.
    var started = false
    var job: Job? = null

    val observer = LifecycleEventObserver { owner, _ ->
        val atLeast = owner.lifecycle.currentState >= minimumLifecycleState

        if (atLeast) {
            // With minimum STARTED, ON_START launches the block and ON_RESUME finds started
            // already true, so the running job is kept rather than restarted.
            if (!started) {
                job?.cancel()
                job = lifecycleScope.launch {
                    block()
                }
            }
        } else {
            job?.cancel()
            job = null
        }

        started = atLeast
    }
    lifecycle.addObserver(observer)
    // The disposer stops future launches by removing the observer first, then cancels any running
    // job.
    return {
        lifecycle.removeObserver(observer)
        job?.cancel()
        job = null
    }
}

fun <T> LifecycleOwner.bindIn(
    flow: Flow<T>,
    minimumLifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
    pipe: (T) -> Unit,
): InBinding<T> {
    var last = LastValueHolder<T>()
    // We are supposed to execute the [pipe] only if
    // the owner is at the [minimumLifecycleState].
    val dispose = bindBlock(minimumLifecycleState) {
        flow.collect {
            // The state is checked again for each emission, so a value arriving while below the
            // minimum is dropped and not stored.
            val atLeast = lifecycle.currentState >= minimumLifecycleState
            // Equal consecutive values are skipped, so pipe sees each distinct value once,
            // including after a restart that re-emits the same value.
            if (atLeast && last.value != it) {
                last.value = it
                pipe(it)
            }
        }
    }
    return InBinding(this, minimumLifecycleState, last, dispose)
}

/**
 * Collects the flow suspending.
 */
fun <T> LifecycleOwner.bindInSuspending(
    flow: Flow<T>,
    minimumLifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
    pipe: suspend (T) -> Unit,
): InBinding<T> {
    var last = LastValueHolder<T>()
    // We are supposed to execute the [pipe] only if
    // the owner is at the [minimumLifecycleState].
    val dispose = bindBlock(minimumLifecycleState) {
        flow.collect {
            val atLeast = lifecycle.currentState >= minimumLifecycleState
            if (atLeast && last.value != it) {
                last.value = it
                pipe(it)
            }
        }
    }
    return InBinding(this, minimumLifecycleState, last, dispose)
}
