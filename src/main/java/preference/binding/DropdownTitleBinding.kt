/*
 * Inflates or wraps a dropdown row's view and holds typed references to its root and child views;
 * inflate always goes through bind, so both paths make the same casts and lookups.
 */
package preference.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.widget.LinkTextView

/** View binding of res/layout/dropdown_title.xml (a DropdownItem row: a title, a summary and an icon), as Android's view binding would generate it. */
class DropdownTitleBinding(
    private val rootView: LinearLayout,
    val title: LinkTextView,
    val summary: LinkTextView,
    val icon: ImageView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DropdownTitleBinding {
            // Passing false makes inflate return the row's own root rather than the parent, which
            // bind needs to cast to LinearLayout.
            val view = inflater.inflate(R.layout.dropdown_title, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * A root that is not a LinearLayout, or a missing or differently typed child id, makes a
         * cast throw here.
         */
        fun bind(view: View): DropdownTitleBinding = DropdownTitleBinding(
            view as LinearLayout,
            view.findViewById<View>(R.id.title) as LinkTextView,
            view.findViewById<View>(R.id.summary) as LinkTextView,
            view.findViewById<View>(R.id.icon) as ImageView,
        )
    }
}
