/*
 * Binds a ButtonDrawable to a link button row. It tags the button with the drawable's id and
 * pushes button, enabled and invisible through the three setters in that order. It then calls
 * onBind with the same drawable; other drawable types throw ClassCastException.
 */
package app.anchor

import app.R
import app.album2.ButtonDrawable
import app.album2.ItemDrawable
import app.databinding.StageSectorVideoHolder
import presentation.widget.LinkImageButtonView

class LinkImageButtonBinder(
    private val binding: StageSectorVideoHolder,
    private val s1: ObservableSetter,
    private val s2: EnabledSetter,
    private val s3: BooleanSetter,
    private val onBind: (ItemDrawable) -> Unit
) : (ItemDrawable) -> Unit {

    override fun invoke(drawable: ItemDrawable) {
        (drawable as ButtonDrawable).run {
            (binding.linkButton as LinkImageButtonView).setTag(R.id.referenceId, id)
            s1(button)
            s2(enabled)
            s3(invisible)
            onBind(this)
        }
    }

}
