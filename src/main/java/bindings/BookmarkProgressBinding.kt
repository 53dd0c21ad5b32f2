package bindings

import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.CircularProgressIndicator
import presentation.widget.LinkTextView

/**
 * The view binding of the bookmark download card (layout bookmark_progress): the card [root], the
 * text shown while downloads are suspended, the spinner and the progress text.
 */
class BookmarkProgressBinding(
    private val rootView: CardView,
    val suspendedText: LinkTextView,
    val progressIndicator: CircularProgressIndicator,
    val progressText: LinkTextView,
) : ViewBinding {
    override fun getRoot(): CardView = rootView
}
