/*
 * Switches the activity window between an immersive full-screen layout and a plain visible one,
 * following the injected window manager's mode flow. The chosen mode is kept in
 * customWindowEnabled. It is reapplied when the mode changes, when the system UI visibility
 * changes and when the window regains focus, because the system can bring the bars back.
 */
package app.core.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import pelvorix.asset.serialization.toLifecycleStateFlow
import org.kodein.di.instance
import presentation.feature.windowmanager.WindowManager

class WindowFragment(
    activity: CoreActivity
) : ActivityDelegate(activity) {

    private val customWindowManager: WindowManager by instance()

    private var customWindowEnabled = true
    /**
     * Captured in onCreate before any applySystemUi call, which reads it in the visible mode;
     * calling applySystemUi before onCreate would throw.
     */
    private lateinit var windowDefaultBackground: Drawable

    override fun onCreate(intent: Intent?, savedInstanceState: Bundle?) {
        windowDefaultBackground = activity.window.decorView.background

        toLifecycleStateFlow(
            customWindowManager.visibilityFlow(),
            Lifecycle.State.STARTED
        ) { mode ->
            customWindowEnabled = mode != 0
            applySystemUi()
        }

        activity.window.decorView.setOnSystemUiVisibilityChangeListener {
            applySystemUi()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            applySystemUi()
        }
    }

    fun applySystemUi() {
        if (customWindowEnabled) {
            activity.window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
        } else {
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            activity.window.decorView.background = windowDefaultBackground
        }
    }

}
