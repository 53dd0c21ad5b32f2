package display

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.WindowManager
import unity2.UnityDecor

/**
 * Applies the window restrictions of [decor] before the game's window shows: the orientation the
 * player screen asked for, and, with bit 1 of the screen-record restrictions, a secure window that
 * screenshots and recordings can't capture.
 */
fun applyWindowMode(activity: Activity, decor: UnityDecor) {
    // The restriction set: NO_PORTRAIT (1) keeps landscape, NO_LANDSCAPE (2) portrait; none leaves it to the system.
    activity.requestedOrientation = when (decor.orientationRestrictions) {
        0 -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        1 -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        2 -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }
    if (decor.screenRecordRestrictions and 1 != 0) {
        activity.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    } else {
        activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
