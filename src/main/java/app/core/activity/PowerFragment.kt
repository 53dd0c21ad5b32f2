/*
 * Keeps the screen on and takes over the back button while the injected PowerManager holds keys.
 * The keep-screen-on setting is applied separately. Both flows write the same FLAG_KEEP_SCREEN_ON
 * window flag, so whichever emitted last decides it. When enabled, the back callback releases the
 * keys the manager holds at that moment.
 */
package app.core.activity

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import app.backpress.registerBackPressCallback
import pelvorix.asset.serialization.toLifecycleStateFlow
import app.settings.KeepScreenOnCombinedFlow
import org.kodein.di.instance
import app.powermanager.PowerManager

class PowerFragment(
    activity: CoreActivity
) : ActivityDelegate(activity) {

    private val powerManager: PowerManager by instance()

    private val keepScreenOnEnabledFlowUseCase: KeepScreenOnCombinedFlow by instance()

    /**
     * Created disabled by OnBackPressedCallback(false); only the key flow turns it on.
     */
    private val backPressCallback = BackPressCallback()

    override fun onCreate(intent: Intent?, savedInstanceState: Bundle?) {
        toLifecycleStateFlow(
            powerManager.keysNonEmptyFlow(),
            Lifecycle.State.STARTED
        ) { hasKeys ->
            backPressCallback.isEnabled = hasKeys
            if (hasKeys) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                // Clearing here also drops a flag the setting flow set, because the two flows do
                // not combine their values.
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }

        toLifecycleStateFlow(
            keepScreenOnEnabledFlowUseCase(),
            Lifecycle.State.STARTED
        ) { enabled ->
            if (enabled) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }

        // This callback is enabled only while a key is held, so other back presses go on to
        // navigate back or close the activity.
        registerBackPressCallback(backPressCallback)
    }

    private inner class BackPressCallback : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Reads the keys held at the moment of the press.
            val keys = powerManager.keys
            powerManager.releaseKeys(keys)
        }
    }

}
