/*
 * Adapts a collector of booleans to receive player screens, forwarding only each screen's
 * preventScreenCapture flag.
 */
package player

import kotlinx.coroutines.flow.FlowCollector
import player.screen.PlayerScreen

internal class BooleanFieldCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<PlayerScreen> {
    override suspend fun emit(value: PlayerScreen) {
        collector.emit(value.preventScreenCapture)
    }
}
