/*
 * Forwards each upstream value downstream as whether that lifecycle state reaches minState.
 */
package app.di2

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.FlowCollector

internal class LifecycleFlowCollector<T>(
    private val downstream: FlowCollector<Boolean>,
    private val minState: Lifecycle.State
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that isn't a Lifecycle.State throws ClassCastException here.
        val currentState = value as Lifecycle.State
        downstream.emit(currentState.isAtLeast(minState))
    }
}
