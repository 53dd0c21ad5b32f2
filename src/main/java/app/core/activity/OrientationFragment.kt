/*
 * Applies orientation restrictions from the injected OrientationManager to the host activity:
 * onCreate subscribes to its restrictions flow, tied to the STARTED state, and sets the activity's
 * requested orientation from each emitted value.
 */
package app.core.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import pelvorix.asset.serialization.toLifecycleStateFlow
import org.kodein.di.instance
import presentation.orientation.OrientationManager
import presentation.orientation.requestedOrientation

class OrientationFragment(
    activity: CoreActivity
) : ActivityDelegate(activity) {

    private val orientationManager: OrientationManager by instance()

    override fun onCreate(intent: Intent?, savedInstanceState: Bundle?) {
        toLifecycleStateFlow(
            orientationManager.getRestrictions(),
            Lifecycle.State.STARTED
        ) { restrictedOrientations ->
            activity.requestedOrientation = requestedOrientation(restrictedOrientations)
        }
    }

}
