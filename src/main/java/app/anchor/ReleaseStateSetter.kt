/*
 * A function that hands each ReleaseState to a ReleaseView through setReleaseState.
 */
package app.anchor

import app.model.ReleaseState
import presentation.widget.ReleaseView

class ReleaseStateSetter(private val receiver: ReleaseView) : (ReleaseState) -> Unit {
    override fun invoke(p1: ReleaseState) {
        receiver.setReleaseState(p1)
    }
}
