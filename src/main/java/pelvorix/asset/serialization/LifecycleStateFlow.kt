package pelvorix.asset.serialization

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.animation2.AnimationHost.ValueHolder
import kotlinx.coroutines.DisposableHandle

/**
 * A flow collected while [owner] is at least in [minimumLifecycleState]: [value] is the last value
 * collected (null before the first), and disposing removes the lifecycle observer.
 */
class LifecycleStateFlow<T>(
    val owner: LifecycleOwner,
    val minimumLifecycleState: Lifecycle.State,
    private val holder: ValueHolder<T>,
    private val observer: DisposableHandle
) : DisposableHandle {
    val value: T? get() = holder.value

    override fun dispose() = observer.dispose()
}
