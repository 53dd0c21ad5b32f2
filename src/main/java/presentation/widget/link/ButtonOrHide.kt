package presentation.widget.link

import androidx.core.view.isVisible
import app.model.Button
import presentation.widget.LinkImageButtonView

/** Shows [button] on the view, or hides the view (gone) when there is none. */
fun LinkImageButtonView.setButtonOrHide(button: Button?) {
    setButton(button)
    isVisible = button != null
}
