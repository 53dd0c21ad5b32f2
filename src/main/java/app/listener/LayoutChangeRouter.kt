/*
 * Reacts to layout changes of one of two views, picked by kind. For PlayerControlView it moves the
 * showing popup k after the view's size changes. For any other kind it refreshes a
 * CutoutProviderView's cutout after its bounds change, waiting for the root's next layout when one
 * is pending.
 */
package app.listener

import android.view.View
import androidx.core.view.doOnNextLayout
import androidx.media3.ui.PlayerControlView
import presentation.feature.common.cutout.CutoutProviderView

class LayoutChangeRouter(
    val view: View,
    val kind: Int
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        root: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (kind) {
            0 -> {
                val v = view as PlayerControlView
                val popup = v.k
                // Only a change in width or height counts, so a move that keeps the same size
                // leaves the popup where it is.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    if (popup.isShowing) {
                        v.r()
                        // With a view width of 400, a popup width of 150 and l of 12, x = 238, and
                        // y is minus the popup height minus 12.
                        val x = v.width - popup.width - v.l
                        val y = (-popup.height) - v.l
                        popup.update(root, x, y, -1, -1)
                    }
                }
            }
            else -> {
                val v = view as CutoutProviderView
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    // When root has not been laid out yet or a layout is pending, updateCutout
                    // waits until doOnNextLayout fires.
                    if (!root.isLaidOut || root.isLayoutRequested) {
                        root.doOnNextLayout { v.updateCutout() }
                    } else {
                        v.updateCutout()
                    }
                }
            }
        }
    }
}
