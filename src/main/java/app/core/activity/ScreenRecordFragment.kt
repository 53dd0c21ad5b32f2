/*
 * Blocks screenshots and screen recording while the restriction store reports a restriction. It
 * sets or clears FLAG_SECURE on the window for each value of the restriction flow.
 */
package app.core.activity

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import pelvorix.asset.serialization.toLifecycleStateFlow
import org.kodein.di.instance
import recording.restriction.RestrictionStore

class ScreenRecordFragment(
    activity: CoreActivity
) : ActivityDelegate(activity) {

    private val screenRecordManager: RestrictionStore by instance()

    override fun onCreate(intent: Intent?, savedInstanceState: Bundle?) {
        toLifecycleStateFlow(
            screenRecordManager.getRestrictionFlow(),
            Lifecycle.State.STARTED
        ) { restricted ->
            if (restricted != 0) {
                // Any nonzero value counts as restricted, for example 1 or -1; only 0 clears the
                // flag.
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }

}
