/*
 * Gathers the links reachable from a player screen and its optional episode metadata, and emits
 * them downstream as one list per incoming pair. A LinkCollector built from the view model's
 * factory and resolvers fills an insertion-ordered set, so a link found twice appears only once,
 * at its first position.
 */
package player

import link.Link
import app.model.EpisodeMetadata
import app.model.forEachLayerItem
import app.presentation.common.LinkCollector
import kotlinx.coroutines.flow.FlowCollector
import player.screen.PlayerScreen

internal class LinkedItemsCollector(
    private val collector: FlowCollector<List<Link>>,
    private val viewModel: PlayerViewModelImpl,
) : FlowCollector<Pair<PlayerScreen, EpisodeMetadata?>> {

    override suspend fun emit(value: Pair<PlayerScreen, EpisodeMetadata?>) {
        val (screen, metadata) = value
        val linkSet = linkedSetOf<Link>()
        fun PlayerScreen.linkItems(metadata: EpisodeMetadata?) {
            LinkCollector(
                linkFactory = viewModel.linkFactory,
                buttonLinkResolver = viewModel.buttonLinkResolver,
                templateResolver = viewModel.templateResolver,
                target = linkSet,
            ).apply {
                // Metadata layer items are added first, so their links come before the buttons'
                // links; null metadata skips this step.
                metadata?.let { forEachLayerItem(it.layer, ::addLinks) }
                addLinks(babyModeButton)
                addLinks(backwardButton)
                addLinks(forwardButton)
                addLinks(pauseButton)
                addLinks(playButton)
                addLinks(repeatButton)
                addLinks(windowModeButton)
            }
        }

        screen.linkItems(metadata)
        collector.emit(linkSet.toList())
    }
}
