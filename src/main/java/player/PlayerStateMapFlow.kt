/*
 * Projects an untyped flow of PlayerScreen items onto each screen's VisualModel. An adapter
 * collector casts every upstream item before forwarding it.
 */
package player

import app.background.VisualModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import player.screen.PlayerScreen

class PlayerStateMapFlow(
    val source: Flow<Any?>
) : Flow<VisualModel> {
    override suspend fun collect(collector: FlowCollector<VisualModel>) {
        return source.collect(PlayerStateMapFlowCollector(collector))
    }

    class PlayerStateMapFlowCollector(val collector: FlowCollector<VisualModel>) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // The cast throws for any item that is not a PlayerScreen, ending collection.
            return collector.emit((value as PlayerScreen).visualModel)
        }
    }
}
