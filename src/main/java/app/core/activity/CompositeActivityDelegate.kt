/*
 * Fans each activity callback out to a fixed array of delegates in array order. A later delegate
 * sees a callback only after every earlier one has returned, and an exception thrown by one
 * delegate stops the rest from being called.
 */
package app.core.activity

import android.content.Intent
import android.os.Bundle

/**
 * Delegate that forwards each callback to the wrapped delegates in order.
 */
class CompositeActivityDelegate(
    activity: CoreActivity,
    private val delegates: Array<ActivityDelegate>,
) : ActivityDelegate(activity) {

    override fun onCreate(intent: Intent?, bundle: Bundle?) {
        delegates.forEach { delegate -> delegate.onCreate(intent, bundle) }
    }

    override fun onNewIntent(intent: Intent?) {
        delegates.forEach { delegate -> delegate.onNewIntent(intent) }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The base implementation is empty, so this call adds nothing beyond the loop below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        delegates.forEach { delegate ->
            delegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        delegates.forEach { delegate ->
            delegate.onWindowFocusChanged(hasFocus)
        }
    }
}
