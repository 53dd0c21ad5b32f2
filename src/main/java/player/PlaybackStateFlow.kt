/*
 * Projects each player screen emitted by the source flow to its title banner, which may be null,
 * and forwards the banners downstream in the same order.
 */
package player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import player.screen.PlayerScreen
import player.screen.TitleBanner

class PlaybackStateFlow(private val source: Flow<PlayerScreen>) : Flow<TitleBanner?> {
    override suspend fun collect(collector: FlowCollector<TitleBanner?>) {
        source.collect(PlaybackStateCollector(collector))
    }

    class PlaybackStateCollector(
        private val collector: FlowCollector<TitleBanner?>
    ) : FlowCollector<PlayerScreen> {
        override suspend fun emit(value: PlayerScreen) {
            collector.emit(value.titleBanner)
        }
    }
}
