/*
 * Mirrors the keep-screen-on flow from PowerManager onto the activity window. Each true value sets
 * FLAG_KEEP_SCREEN_ON and each false value clears it. A lifecycle observer also clears the flag on
 * every ON_STOP.
 */
package presentation.core.activity

import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.garrerex.bindin.bindIn
import org.kodein.di.instance
import presentation.feature.powermanager.PowerManager

class CoreExtPowerManager(
        coreActivity: CoreActivity
) : Core(coreActivity) {

    /**
     * Resolved lazily through Kodein's instance() delegate, so the lookup first happens in
     * onCreate.
     */
    private val powerManager: PowerManager by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        bindIn(powerManager.keepScreenOnFlow()) { enabled ->
                    if (enabled) {
                        keepScreenOn()
                    } else {
                        clearKeepScreenOn()
                    }
                }
        // Clean up
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) {
                // Clears the flag on ON_STOP whatever the flow last emitted.
                clearKeepScreenOn()
            }
        })
    }

    private fun keepScreenOn() {
        // The flag is passed as both value and mask, so only that bit changes and other window
        // flags stay as they are.
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun clearKeepScreenOn() {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

}
