package app.album

import app.model.Button
import presentation.widget.LinkImageButtonView
import presentation.widget.link.setButtonOrHide

/** Applies a [Button] to an image button view, or hides the view. */
class ImageButtonHideBinding(private val view: LinkImageButtonView) : (Button?) -> Unit {
    /**
     * Same behaviour as ImageButtonBinding; both call setButtonOrHide on the view.
     */
    override fun invoke(button: Button?) = view.setButtonOrHide(button)
}
