/*
 * A function that sets isEnabled on a LinkImageButtonView from its Boolean argument.
 */
package app.anchor

import presentation.widget.LinkImageButtonView

class EnabledSetter (private val receiver: LinkImageButtonView) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        receiver.isEnabled = p1
    }
}
