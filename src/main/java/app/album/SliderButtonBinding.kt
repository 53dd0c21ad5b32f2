package app.album

import app.model.Button
import presentation.widget.LinkImageButtonView
import presentation.widget.LinkSliderButtonView
import presentation.widget.link.setButtonOrHide

/** Applies a [Button] to a slider button view, or hides the view. */
class SliderButtonBinding(private val view: LinkSliderButtonView) : (Button?) -> Unit {
    /**
     * The cast selects the image-button setButtonOrHide; a non-matching view throws
     * ClassCastException.
     */
    override fun invoke(button: Button?) = (view as LinkImageButtonView).setButtonOrHide(button)
}
