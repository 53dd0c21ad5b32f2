package presentation.orientation

import android.content.pm.ActivityInfo
import kotlinx.coroutines.flow.Flow

interface OrientationManager {

    /**
     * The restriction is an Int bit set, so callers can clear theirs alone.
     */
    fun setRestriction(key: OrientationKey, restriction: Int)

    fun clearRestriction(key: OrientationKey)

    fun getRestrictions(): Flow<Int>

}

/**
 * The activity orientation that a restriction set leaves: none leaves it to the system, NO_PORTRAIT (1) landscape and
 * NO_LANDSCAPE (2) portrait, by the sensor; both leave no orientation to keep, so it rotates by the sensor.
 */
fun requestedOrientation(restrictions: Int): Int = when (restrictions) {
    0 -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    1 -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    2 -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
}
