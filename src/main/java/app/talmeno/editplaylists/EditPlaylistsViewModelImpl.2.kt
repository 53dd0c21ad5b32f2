package app.talmeno.editplaylists

import android.app.Application
import app.content4.PlaylistEditorModel
import app.media.LayerGroupUiModel
import app.model.Playlist
import app.model.PlaylistEntry
import app.model.ReleaseState
import app.model.Template
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import playlist.EditPlaylistItem

class EditPlaylistsViewModelImpl(
    private val application: Application,
    private val playlistGroup: Playlist.Group,
    private val releasesByGroup: StateFlow<Map<PlaylistEntry, List<ReleaseWithMetadata>>>
) : EditPlaylistsViewModel, BaseAndroidViewModel(application) {

    data class GroupWithMetadata(
        val group: Playlist.Group,
        val releases: List<ReleaseWithMetadata>,
        val layerGroupUiModel: LayerGroupUiModel,
        val checked: Boolean,
        val master: Boolean,
        val titleEditable: Boolean
    )

    data class ReleaseWithMetadata(
        val value: ReleaseState,
        val checked: Boolean,
        val searchPhrase: String
    )

    // Two release lists are treated as equal when they contain the same elements, in any order.
    private object ReleasesComparator : Function2<List<ReleaseWithMetadata>, List<ReleaseWithMetadata>, Boolean> {
        override fun invoke(old: List<ReleaseWithMetadata>, new: List<ReleaseWithMetadata>): Boolean {
            return old.toSet() == new.toSet()
        }
    }

    private object ReleaseIdMapper : Function1<ReleaseState, String> {
        override fun invoke(p1: ReleaseState): String {
            return p1.release.id
        }
    }

    private class PlaylistMasterReleaseLookup(
        private val releaseById: Map<String, ReleaseState>
    ) : Function1<String, ReleaseState?> {
        override fun invoke(releaseId: String) = releaseById[releaseId]
    }

    private fun playlistAllItemFlow(groupsFlow: Flow<List<GroupWithMetadata>>): Flow<List<EditPlaylistItem>> {
        return groupsFlow.map { groups ->
            sequence { emitPlaylistAllItems(groups) }.toList()
        }
    }

    private fun playlistMasterReleaseFlow(
        layerGroupUiModelFlow: Flow<LayerGroupUiModel>,
        releaseByIdFlow: Flow<Map<String, ReleaseState>>,
        releaseIdsFlow: Flow<List<String>>,
        searchFlow: Flow<Pair<String, PlaylistEditorModel>>,
        titleFlow: Flow<String>
    ): Flow<GroupWithMetadata> {
        return layerGroupUiModelFlow
            .flatMapLatest { layerGroupUiModel ->
                combine(releaseByIdFlow, releaseIdsFlow) { releaseById, releaseIds ->
                    releaseIds
                        .asSequence()
                        .mapNotNull(PlaylistMasterReleaseLookup(releaseById))
                        .map(DraveTraPredicate(true))
                        .toList()
                }.combine(searchFlow) { releases, search ->
                    playlistMasterSearchFilter(releases, search, layerGroupUiModel)
                }
            }
            .combine(titleFlow) { group, title ->
                withQueryTitle(group, title)
            }
    }

    // The master group comes first, followed by all other groups.
    private fun playlistAllReleaseFlow(
        masterGroupFlow: Flow<GroupWithMetadata>,
        otherGroupsFlow: Flow<List<GroupWithMetadata>>
    ): Flow<List<GroupWithMetadata>> {
        return combine(masterGroupFlow, otherGroupsFlow) { group, releases ->
            sequence {
                yield(group)
                yieldAll(releases)
            }
                .distinctBy { it.group.id }
                .toList()
        }
    }

    private fun playlistOtherReleaseFlow(
        playlistWithLayerGroup: Flow<Pair<Either<Throwable, Playlist>, LayerGroupUiModel>>
    ): Flow<List<GroupWithMetadata>> {
        // flatMapLatest drops the previous group flows whenever the playlist or layer group
        // changes.
        return playlistWithLayerGroup.flatMapLatest { (playlist, layerGroupUiModel) ->
            // A failed playlist load is treated as a playlist without groups.
            val groups = playlist
                .map { it.groups }
                .fold({ emptyList<Playlist.Group>() }, { it })

            val list = ArrayList<Flow<GroupWithMetadata>>()

            // Groups hidden from search results get no row and no release flow.
            for (group in groups.filter { it.showsUpInSearchResults }) {
                val list2 = ArrayList<Flow<List<ReleaseWithMetadata>>>(group.playlists.size)

                for (entry in group.playlists) {
                    list2.add(
                        releasesByGroup
                            .map { it[entry].orEmpty() }
                            .distinctUntilChanged(ReleasesComparator)
                    )
                }

                // combine over an empty list never emits, which would stall the combined flows
                // downstream; a group without playlists emits one empty list instead.
                val releasesFlow = if (list2.isEmpty()) {
                    flowOf(emptyList())
                } else {
                    // combine over the entry flows emits only after every entry flow has emitted
                    // once, and keeps the entries' order, so the flattened releases follow the
                    // group's playlist order.
                    combine(list2.toList()) { it.toList() }
                }

                list.add(releasesFlow.flatMapLatest { releaseLists ->
                    val releases = releaseLists.flatten()
                    flowOf(
                        GroupWithMetadata(
                            group,
                            releases,
                            layerGroupUiModel,
                            releases.isNotEmpty() && releases.all { it.checked },
                            false,
                            false
                        )
                    )
                })
            }

            // Same reason as for the releases: with no searchable groups, one empty list keeps
            // playlistAllReleaseFlow emitting.
            if (list.isEmpty()) {
                flowOf(emptyList())
            } else {
                combine(list.toList()) { it.toList() }
            }
        }
    }

    private fun playlistMasterSearchFilter(
        releases: List<ReleaseWithMetadata>,
        pair: Pair<String, PlaylistEditorModel>,
        layerGroupUiModel: LayerGroupUiModel
    ): GroupWithMetadata {
        val query = pair.first
        val editorModel = pair.second
        val list = ArrayList<ReleaseWithMetadata>()

        for (release in releases) {
            // A blank query keeps every release; otherwise the match is a case-sensitive substring
            // of searchPhrase.
            if (query.isNotBlank() && !release.searchPhrase.contains(query)) continue
            list.add(release)
        }

        // The master group is always marked checked and master; only its title editability follows
        // the editor model.
        return GroupWithMetadata(playlistGroup, list, layerGroupUiModel, true, true, editorModel.allowsEditingPlaylistTitle)
    }

    private fun withQueryTitle(item: GroupWithMetadata, query: String): GroupWithMetadata {
        val group = item.group
        val copy = group.withTitle(Template(text = query))

        return GroupWithMetadata(copy, item.releases, item.layerGroupUiModel, item.checked, item.master, item.titleEditable)
    }

    // Keeps a selected release with the given checked state; unselected releases are dropped.
    private fun releaseSelectionMapper(release: ReleaseWithMetadata, isSelected: Boolean, isChecked: Boolean): ReleaseWithMetadata? {
        var result: ReleaseWithMetadata? = null

        if (isSelected) {
            val value = release.value
            val searchPhrase = release.searchPhrase
            result = ReleaseWithMetadata(value, isChecked, searchPhrase)
        }

        return result
    }

    private suspend fun SequenceScope<EditPlaylistItem>.emitPlaylistAllItems(groups: List<GroupWithMetadata>) {
        for (item in groups) {
            val id = item.group.id
            // Only the master title can be edited, and only when the editor model allows it.
            val titleEditable = item.master && item.titleEditable
            val releases = item.releases.isEmpty()
            // An empty group offers no action; a fully checked group offers removal, any other
            // group offers adding all.
            val actionType = if (releases) {
                EditPlaylistItem.PlaylistItemUiModel.ActionType.NONE
            } else if (item.checked) {
                EditPlaylistItem.PlaylistItemUiModel.ActionType.REMOVE_ALL
            } else {
                EditPlaylistItem.PlaylistItemUiModel.ActionType.ADD_ALL
            }
            val iconLink = item.group.iconLink

            yield(EditPlaylistItem.PlaylistItemUiModel(id, item.group.title, titleEditable, actionType, iconLink))

            // Only the master shows the empty-section row; other empty groups show just their
            // header.
            if (item.releases.isEmpty()) {
                if (item.master) {
                    yield(
                        EditPlaylistItem.PlaylistReleaseUiModel(
                            id,
                            Template(text = application.getString(R.string.playlist_releases_section_empty))
                        )
                    )
                }
            } else {
                val iterator = item.releases.iterator()
                while (iterator.hasNext()) {
                    val releaseItem = iterator.next()
                    val groupModel = item.layerGroupUiModel

                    val state = releaseItem.value
                    val release = state.release
                    val releaseId = release.id
                    val checked = releaseItem.checked
                    val master = item.master
                    val isRemoved = state.isRemoved
                    val title = release.title

                    yield(
                        EditPlaylistItem.CheckedItem(
                            releaseId,
                            state,
                            groupModel,
                            checked,
                            master,
                            isRemoved,
                            id,
                            Template(text = title)
                        )
                    )
                }
            }
        }
    }
}
