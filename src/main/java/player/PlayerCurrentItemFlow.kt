/*
 * Maps an untyped flow of PlayerScreen items to the current episode's metadata Link. It emits null
 * when a screen has no title banner.
 */
package player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import player.screen.PlayerScreen

class PlayerCurrentItemFlow(
    val source: Flow<Any?>
) : Flow<Link?> {
    override suspend fun collect(collector: FlowCollector<Link?>) {
        return source.collect(PlayerCurrentItemFlowCollector(collector))
    }

    class PlayerCurrentItemFlowCollector(val collector: FlowCollector<Link?>) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Any item that is not a PlayerScreen makes the cast throw.
            return collector.emit((value as PlayerScreen).titleBanner?.episodeMetadataLink)
        }
    }
}
