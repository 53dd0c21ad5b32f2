/*
 * Hands launch and new intents to the DeeplinkManager taken from the activity's DI.
 */
package app.core.activity

import android.content.Intent
import android.os.Bundle
import org.kodein.di.instance
import deeplink2.DeeplinkManager

/**
 * Passes launch and new intents to the deeplink manager
 */
class DeeplinkDelegate(
        activity: CoreActivity
) : ActivityDelegate(activity) {

    private val deeplinkManager: DeeplinkManager by instance()

    override fun onCreate(intent: Intent?, bundle: Bundle?) {
        intent?.let {
            // A non-null saved-state bundle means the activity is being recreated, so the launch
            // intent is skipped here.
            if (bundle == null) {
                deeplinkManager.handleIntent(it)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        intent?.let {
            deeplinkManager.handleIntent(it)
        }
    }
}
