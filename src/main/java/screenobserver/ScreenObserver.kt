package screenobserver

import app.keys.ScreenKey
import app.ui.observers.OrientationObserver
import app.ui.observers.PowerObserver
import app.ui.observers.ScreenRecordObserver
import app.ui.observers.WindowObserver
import presentation.core.fragment.BaseFragment

/**
 * Watches a screen's fragment under its key: each time the screen resumes, the orientation,
 * window, keep-screen-on and screen-recording settings held under that key are cleared.
 */
class ScreenObserver(fragment: BaseFragment<*>, key: ScreenKey) {
    val orientationObserver = OrientationObserver(fragment, key)
    val windowObserver = WindowObserver(fragment, key)
    val powerObserver = PowerObserver(fragment, key)
    val screenRecordObserver = ScreenRecordObserver(fragment, key)
}
