package display

import android.app.Activity
import android.view.WindowManager
import presentation.orientation.requestedOrientation
import unity2.UnityDecor

/**
 * Applies the window restrictions of [decor] before the game's window shows: the orientation the
 * player screen asked for, and, with bit 1 of the screen-record restrictions, a secure window that
 * screenshots and recordings can't capture.
 */
fun applyWindowMode(activity: Activity, decor: UnityDecor) {
    activity.requestedOrientation = requestedOrientation(decor.orientationRestrictions)
    if (decor.screenRecordRestrictions and 1 != 0) {
        activity.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    } else {
        activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
