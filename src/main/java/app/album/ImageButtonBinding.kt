package app.album

import app.model.Button
import presentation.widget.LinkImageButtonView
import presentation.widget.link.setButtonOrHide

/** Applies a [Button] to an image button view, or hides the view. */
class ImageButtonBinding(private val view: LinkImageButtonView) : (Button?) -> Unit {
    /**
     * Whether the view shows or hides is decided inside setButtonOrHide.
     */
    override fun invoke(button: Button?) = view.setButtonOrHide(button)
}
