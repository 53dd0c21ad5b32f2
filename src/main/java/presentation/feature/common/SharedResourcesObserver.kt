/*
 * A lifecycle observer whose single handler is bound to the ON_STOP event of each lifecycle it is
 * added to.
 */
package presentation.feature.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class SharedResourcesObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        throw NullPointerException()
    }

}
