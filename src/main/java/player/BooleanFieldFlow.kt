/*
 * Maps a flow of player screens to a flow of their preventScreenCapture flags by wrapping each
 * downstream collector in BooleanFieldCollector.
 */
package player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import player.screen.PlayerScreen

internal class BooleanFieldFlow(
    private val source: Flow<PlayerScreen>,
) : Flow<Boolean> {
    override suspend fun collect(
        collector: FlowCollector<Boolean>,
    ) {
        source.collect(
            BooleanFieldCollector(collector = collector)
        )
    }
}
