/*
 * Projects each player screen from the state flow to its list of navigation button containers and
 * passes the list on unchanged.
 */
package player

import app.model.ButtonContainer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import player.screen.PlayerScreen

class ItemListFlow2(private val source: StateFlow<PlayerScreen>) :
    Flow<List<ButtonContainer>> {
    override suspend fun collect(collector: FlowCollector<List<ButtonContainer>>) {
        source.collect(ItemListCollector(collector))
    }

    class ItemListCollector(private val collector: FlowCollector<List<ButtonContainer>>) :
        FlowCollector<PlayerScreen> {
        override suspend fun emit(value: PlayerScreen) {
            // An empty list is emitted as is, not skipped, and collection never ends on its own
            // because StateFlow collection doesn't complete.
            val l = value.navigationButtonContainers
            collector.emit(l)
        }
    }
}
