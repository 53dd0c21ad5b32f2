/*
 * Unwraps sounds.musicLink from each screen and forwards it, null included.
 */
package stage

import app.stage.StageScreen
import kotlinx.coroutines.flow.FlowCollector
import link.Link

class LinkFlowCollector<T>(
    private val downstream: FlowCollector<Link?>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A value that is not a StageScreen throws ClassCastException.
        val it = value as StageScreen

        downstream.emit(it.sounds.musicLink)
    }
}
