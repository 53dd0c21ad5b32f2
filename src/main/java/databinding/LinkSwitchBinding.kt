/*
 * Binds a merge layout whose switch and title are added straight into a host ViewGroup, so the
 * host becomes the binding's root. inflate attaches the merged views and then calls bind, which
 * finds both children inside the host.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.switchmaterial.SwitchMaterial
import eu.calmenix.mediabox.R
import presentation.widget.LinkTextView

/** View binding of res/layout/link_switch.xml, merged into its parent (presentation/widget/LinkSwitch). */
class LinkSwitchBinding private constructor(
    private val rootView: ViewGroup,
    val switchView: SwitchMaterial,
    val titleTextView: LinkTextView,
) : ViewBinding {
    /**
     * Returns the host ViewGroup given to bind, not a view from the layout.
     */
    override fun getRoot(): View = rootView

    companion object {
        /** Inflates the merged views into [parent], which becomes the binding's root. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): LinkSwitchBinding {
            // The two-argument inflate attaches to parent, which a merge layout requires. Its
            // return value (parent) is not needed because bind takes parent directly.
            inflater.inflate(R.layout.link_switch, parent)
            return bind(parent)
        }

        /**
         * findViewById searches the host's whole subtree. If the host already holds views with
         * these ids, the first one found is the one bound.
         */
        @JvmStatic
        fun bind(view: ViewGroup): LinkSwitchBinding = LinkSwitchBinding(
            view,
            view.findViewById<View>(R.id.switchView) as SwitchMaterial,
            view.findViewById<View>(R.id.titleTextView) as LinkTextView,
        )
    }
}
