package app.flow3

import app.locks.GlobalLock
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import support.ViewModelBase

/**
 * A ViewModelBase that subscribes to a Flow and caches its latest value.
 *
 * The subscription starts when the observer becomes active and is
 * cancelled when it becomes inactive.
 *
 * @param flow The flow to subscribe to.
 * @param T The type of elements in the flow.
 */
class SharedFlowSubscriber<T>(
    val flow: Flow<T>, val retainOnStop: Boolean,
) : ViewModelBase<T>() {

    override fun onActive() {
        // A cancelled Job stays cancelled, so every activation needs a new one.
        scope = Job()
        scopeProvider.launch {
            flow.collect(SharedFlowEmitter(this@SharedFlowSubscriber))
        }
    }

    override fun onInactive() {
        scope.cancel(null)
        // Unless retainOnStop is set, the cached value is replaced on stop.
        if (!retainOnStop) {
            currentValue = GlobalLock.LOCK
        }
    }
}
