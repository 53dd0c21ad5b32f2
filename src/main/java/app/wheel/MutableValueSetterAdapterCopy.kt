/*
 * Passes each Button or null it receives to ButtonPropertyRef's setter.
 */
package app.wheel

import app.model.Button

class MutableValueSetterAdapterCopy(private val receiver: ButtonPropertyRef) : Function1<Button?, Unit> {
    override fun invoke(p1: Button?) { receiver.set(p1) }
}
