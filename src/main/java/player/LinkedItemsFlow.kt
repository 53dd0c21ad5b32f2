/*
 * Turns a flow of screen and metadata pairs into a flow of link lists by wrapping each downstream
 * collector in a LinkedItemsCollector, together with the view model that supplies link resolution.
 */
package player

import link.Link
import app.model.EpisodeMetadata
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import player.screen.PlayerScreen

internal class LinkedItemsFlow(
    private val source: Flow<Pair<PlayerScreen, EpisodeMetadata?>>,
    private val viewModel: PlayerViewModelImpl,
) : Flow<List<Link>> {
    override suspend fun collect(
        collector: FlowCollector<List<Link>>,
    ) {
        source.collect(
            LinkedItemsCollector(
                collector = collector,
                viewModel = viewModel,
            )
        )
    }
}
