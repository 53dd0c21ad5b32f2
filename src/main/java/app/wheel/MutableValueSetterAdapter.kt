/*
 * Forwards each Button or null it is called with to LinkButtonPropertyRef's setter.
 */
package app.wheel

import app.model.Button

class MutableValueSetterAdapter(private val receiver: LinkButtonPropertyRef) : Function1<Button?, Unit> {
    override fun invoke(p1: Button?) { receiver.set(p1) }
}
