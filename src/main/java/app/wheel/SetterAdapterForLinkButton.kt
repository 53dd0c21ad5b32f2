package app.wheel

import app.model.Button

/**
 * Function reference to the link button property's setter.
 */
class SetterAdapterForLinkButton(private val receiver: LinkButtonPropertyRefCopy) : Function1<Button?, Unit> {
    /**
     * Null is forwarded as is and sets the view's button to null.
     */
    override fun invoke(p1: Button?) { receiver.set(p1) }
}
