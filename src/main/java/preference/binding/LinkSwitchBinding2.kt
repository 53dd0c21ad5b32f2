/*
 * Inflates or wraps the switch row and exposes its LinkSwitch; inflate inflates unattached,
 * optionally adds the view to the parent, then hands it to bind.
 */
package preference.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.widget.LinkSwitch

/** View binding of res/layout/preference_link_switch.xml (a SwitchItem row: one titled switch), as Android's view binding would generate it. */
class LinkSwitchBinding2(
    private val rootView: FrameLayout,
    val linkSwitch: LinkSwitch,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LinkSwitchBinding2 {
            // Inflating with attach false returns the row root itself, which bind then casts to
            // FrameLayout.
            val view = inflater.inflate(R.layout.preference_link_switch, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * A missing linkSwitch id fails the cast and throws.
         */
        fun bind(view: View): LinkSwitchBinding2 = LinkSwitchBinding2(
            view as FrameLayout,
            view.findViewById<View>(R.id.linkSwitch) as LinkSwitch,
        )
    }
}
