/*
 * Builds one flow per group for each group list in the playlist grid, then emits the combined
 * list. Each group's source value is merged with FlowCombiner's pairing of the hidden-ids and
 * items flows through EditPlaylistsFragment(isPlaylist). That result is merged again with the
 * deduplicated playlist state through EditPlaylistsUiState.
 */
package app.talmeno.manageplaylists

import app.reader.FlowCombiner
import app.model.Playlist
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * flatMapLatest transform for the playlist grid: builds one item flow per group
 * and emits the combined list.
 */
internal class SpecialFlatMapLatest(private val viewModel: ManagePlaylistsViewModel2) :
    suspend (FlowCollector<Any>, List<Playlist.Group>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any>, groups: List<Playlist.Group>) {
        val flows = ArrayList<Flow<Any>>(groups.size)

        for (group in groups) {
            val isPlaylist = group.id.isUserPlaylist
            val itemsFlow = EditPlaylistsViewModel(
                viewModel.itemsFlow,
                group
            )

            val isNotInFlow = DraveTraPredicate(
                viewModel.hiddenIdsFlow,
                group
            )

            val combinedFlow = FlowCombiner.combine(isNotInFlow, itemsFlow)

            // User playlists take their group value from settingsRepository.observe(group.id),
            // while other groups use the group as given.
            val flow = if (isPlaylist) {
                EditPlaylistsViewModelImpl(
                    viewModel.settingsRepository.observe(group.id),
                    group
                )
            } else {
                // flowOf emits once, so for these groups only the other inputs cause updates.
                flowOf(group)
            }

            val stage1 = combine(flow, combinedFlow, EditPlaylistsFragment(isPlaylist))

            // Deduplicating the state first means an unchanged state never re-runs
            // EditPlaylistsUiState; each group collects its own copy of playlistStateFlow.
            val state = ArchiveDownloadAction(viewModel.playlistStateFlow).distinctUntilChanged()
            val state2 = combine(stage1, state, EditPlaylistsUiState())
            // Identical results for a group are dropped before they reach the combined list.
            val result = state2.distinctUntilChanged()

            flows.add(result)
        }

        // An empty group list emits one empty list rather than building CombinedGroupItemsFlow
        // over no flows.
        val mapped = if (flows.isEmpty()) flowOf(emptyList<Any>()) else CombinedGroupItemsFlow(flows.toTypedArray())
        collector.emitAll(mapped)
    }
}
