/*
 * Contract for a screen that embeds a fragment of a chosen class and applies window styling, with
 * show and hide callbacks.
 */
package presentation.proxy

import androidx.fragment.app.Fragment
import app.model.ScreenStyle

interface FragmentHost {

    fun applyWindowSettings(windowSettings: ScreenStyle)

    fun fragmentClass(): Class<out Fragment>

    interface VisibilityListener {

        fun onShow()

        fun onHide()

    }

}
