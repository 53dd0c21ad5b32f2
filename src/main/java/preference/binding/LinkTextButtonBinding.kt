/*
 * Inflates or wraps a row whose root view is itself the LinkTextView button, so the binding has no
 * child fields and getRoot returns that button.
 */
package preference.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.widget.LinkTextView

/** View binding of res/layout/link_text_button.xml (one link-text button, the whole row), as Android's view binding would generate it. */
class LinkTextButtonBinding(
    private val rootView: LinkTextView,
) : ViewBinding {
    override fun getRoot(): LinkTextView = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LinkTextButtonBinding {
            // Inflating unattached returns the button itself, not the parent, so bind gets the
            // view it casts.
            val view = inflater.inflate(R.layout.link_text_button, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Throws on a view that is not a LinkTextView; no child lookup happens.
         */
        fun bind(view: View): LinkTextButtonBinding = LinkTextButtonBinding(
            view as LinkTextView,
        )
    }
}
