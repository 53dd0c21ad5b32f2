/*
 * Picks the flow of item states to emit for a list of album group items. An empty list, when the
 * view model has a playlist id, loads the whole playlist's item list. That list is accumulated,
 * focused through two composed lenses and wrapped in a group flow. Otherwise each item is mapped
 * by kind to its own flow. The results are combined and wrapped in an items state flow.
 */
package app.album.flow2

import app.scene.AlbumData
import albumflow.ContentButtonTransform
import albumflow.ContentEmptyFlow
import app.album.flow.ContentStateFlow
import albumflow.ExplicitItemCompletion
import app.album.flow.ExplicitItemFlow
import albumflow.ExplicitItemStateFlow
import albumstate.ItemState
import arrow.optics.Lens
import flowoptics.focus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import playlist.accumulateItems

internal class PlaylistItemsFlatMap(private val viewModel: AlbumViewModel) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, value: List<AlbumData.AlbumGroupItem>) {
        // Read once per call, so the id at this moment both picks the branch and feeds the
        // whole-playlist flow.
        val playlistId = viewModel.playlistId
        collector.emitAll(
            // Without group items the whole playlist is loaded by its id
            if (value.isEmpty() && playlistId != null) {
                // flowOn moves fetching and accumulating onto Dispatchers.Default. The lens focus
                // and group wrapping that follow run in the collector's context.
                viewModel
                    .playlistItemListByIdFlow(playlistId)
                    .accumulateItems()
                    .flowOn(Dispatchers.Default)
                    .focus(Lens(OuterGetter, OuterSetter) + Lens(InnerGetter, InnerSetter))
                    .let { PlaylistGroupFlow(it, playlistId) }
            } else {
                // An empty list with a null playlist id also lands here and ends in the
                // empty-array case below.
                value
                    .map { item ->
                        val itemFlow = viewModel.playlistItemListByIdFlow
                        val emptyFlow = viewModel.playlistIsEmptyFlow
                        val buttonFlow = viewModel.buttonFlow
                        when (item) {
                            is AlbumData.AlbumGroupItem.Explicit -> {
                                ExplicitItemFlow(itemFlow(item.id), item)
                                    .onCompletion(ExplicitItemCompletion())
                                    .let { ExplicitItemStateFlow(it, item) }
                            }

                            is AlbumData.AlbumGroupItem.Content -> {
                                // Content without an id is always treated as empty. With an id,
                                // repeated equal emptiness values are dropped.
                                val isEmptyState =
                                    if (item.id != null) {
                                        ContentEmptyFlow(emptyFlow(), item).distinctUntilChanged()
                                    } else {
                                        flowOf(true)
                                    }
                                val stateFlow = ContentStateFlow(isEmptyState, item)
                                // Emits once the button flow and the state flow have each produced
                                // a value, then again on every new value from either.
                                combine(
                                    buttonFlow(item.height, item.data),
                                    stateFlow,
                                    ContentButtonTransform(item)
                                )
                            }

                            is AlbumData.AlbumGroupItem.Placeholder -> flowOf(null)
                        }
                    }.let { itemFlows ->
                        // Combines the item flows, or emits an empty array when there are none
                        ItemsStateFlow(
                            if (itemFlows.isEmpty()) {
                                flowOf(emptyArray<ItemState>())
                            } else {
                                ItemsCombineFlow(itemFlows.toTypedArray())
                            }
                        )
                    }
            }
        )
    }
}
