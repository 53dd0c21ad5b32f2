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
                } else if (restrictedOrientations == 1) {
                    // NO_PORTRAIT: either landscape, by the sensor.
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                } else if (restrictedOrientations == 2) {
                    // NO_LANDSCAPE: either portrait, by the sensor.
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                } else {
                    // Both restricted leaves no orientation to keep, so it rotates by the sensor.
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
        }
    }

}
