package app.core.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import pelvorix.asset.serialization.toLifecycleStateFlow
import org.kodein.di.instance
import presentation.orientation.OrientationManager

class OrientationFragment(
    activity: CoreActivity
) : ActivityDelegate(activity) {

    private val orientationManager: OrientationManager by instance()

    override fun onCreate(intent: Intent?, savedInstanceState: Bundle?) {
        toLifecycleStateFlow(
            orientationManager.getRestrictions(),
            Lifecycle.State.STARTED
        ) { restrictedOrientations ->
            activity.requestedOrientation =
                if (restrictedOrientations == 0) {
                    // No restrictions leaves the orientation to the system and the activity's own
                    // settings.
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                } else {
                    // Any non-empty restriction set forces sensor-driven rotation. Which
                    // orientations are listed has no effect here, only whether the set is empty.
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
        }
    }

}
