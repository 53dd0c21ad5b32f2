/*
 * Forwards each Boolean to PowerObserver.setKeepScreenOn as a plain (Boolean) -> Unit function.
 */
package player

import app.ui.observers.PowerObserver

class KeepScreenOnSetter(private val receiver: PowerObserver): (Boolean) -> Unit {
    override fun invoke(v: Boolean) = receiver.setKeepScreenOn(v)
}
