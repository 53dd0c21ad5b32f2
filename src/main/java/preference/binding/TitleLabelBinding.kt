/*
 * Inflates or wraps the title-and-label row and keeps typed references to its two text views;
 * inflate inflates unattached, optionally attaches, then delegates to bind.
 */
package preference.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.widget.LinkTextView

/** View binding of res/layout/title_label.xml (an InfoItem row: a title and a label), as Android's view binding would generate it. */
class TitleLabelBinding(
    private val rootView: LinearLayout,
    val title: LinkTextView,
    val label: LinkTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TitleLabelBinding {
            val view = inflater.inflate(R.layout.title_label, parent, false)
            // Attaching after inflation keeps bind receiving the row itself; with a null parent
            // nothing is attached.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Both lookups search under the row root; a missing id or a wrong type throws from the
         * cast.
         */
        fun bind(view: View): TitleLabelBinding = TitleLabelBinding(
            view as LinearLayout,
            view.findViewById<View>(R.id.title) as LinkTextView,
            view.findViewById<View>(R.id.label) as LinkTextView,
        )
    }
}
