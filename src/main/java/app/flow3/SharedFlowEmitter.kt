/*
 * Forwards each value collected from SharedFlowSubscriber's flow in onActive into that
 * subscriber's setValue.
 */
package app.flow3

import kotlinx.coroutines.flow.FlowCollector

class SharedFlowEmitter<T>(val subscriber: SharedFlowSubscriber<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        subscriber.setValue(value)
    }
}
