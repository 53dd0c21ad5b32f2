/*
 * Binds one keyword chip: a CardView holding an icon and a text. inflate creates the chip,
 * optionally attaches it, and calls bind, which finds both children with
 * ViewCompat.requireViewById.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.widget.LinkImageView
import presentation.widget.LinkTextView

/** View binding of res/layout/view_search_suggestion.xml (one keyword chip of a suggestion), as Android's view binding would generate it. */
class ViewSearchSuggestionBinding(
    private val rootView: CardView,
    val cardView: CardView,
    val iconView: LinkImageView,
    val textView: LinkTextView,
) : ViewBinding {
    /**
     * Returns the CardView root, the same instance as cardView.
     */
    override fun getRoot(): CardView = rootView

    companion object {
        /**
         * Inflates without attaching, then adds the chip to parent inside also only when asked and
         * parent is non-null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewSearchSuggestionBinding =
            bind(inflater.inflate(R.layout.view_search_suggestion, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * The root is passed twice, so rootView and cardView are one object. A missing icon_view
         * or text_view id throws IllegalArgumentException.
         */
        fun bind(view: View): ViewSearchSuggestionBinding = ViewSearchSuggestionBinding(
            view as CardView,
            view,
            ViewCompat.requireViewById(view, R.id.icon_view),
            ViewCompat.requireViewById(view, R.id.text_view),
        )
    }
}
