package app.backpress

import androidx.activity.OnBackPressedCallback
import app.core.activity.ActivityDelegate

/**
 * Adds [callback] to the activity's back-press dispatcher, bound to this delegate's lifecycle (it
 * only receives back presses while the activity is started).
 */
fun ActivityDelegate.registerBackPressCallback(callback: OnBackPressedCallback) {
    activity.onBackPressedDispatcher.addCallback(this, callback)
}
