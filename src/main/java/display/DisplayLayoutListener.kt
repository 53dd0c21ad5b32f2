package display

import android.view.View
import eu.calmenix.mediabox.core.MediaboxActivity

/**
 * Reports the window's aspect ratio again whenever the decor view's size changes.
 */
class DisplayLayoutListener(private val activity: MediaboxActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            activity.updateAspectRatio()
        }
    }
}
