package app.talmeno.editplaylists

import android.app.Application
import app.model.Playlist
import app.model.PostProcessing
import app.model.ReleaseState
import app.model.RenameScreen
import app.model.Template
import app.model.TemplatePostProcessing
import app.media.LayerGroupUiModel
import app.navigation2.Binding
import app.rename.RenameResult
import app.sollerix.SharedStyleFlowProvider
import app.talmeno.editplaylists.EditPlaylistsState.ListUi
import app.viewmodel.CoreViewModel
import arrow.core.Either
import domain.repository.ConfigRepository
import domain.usecase.media.PlaylistFlowUseCase
import domain.usecase.media.ReleaseStateFlowUseCase
import eu.calmenix.mediabox.R
import java.util.UUID
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import navigation.NavigationReceiverId
import playlist.EditPlaylistHeaderItem
import playlist.EditPlaylistItem
import presentation.feature.navigation.MessageHub
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationSignal
import presentation.feature.navigation.navigationActor

/**
 * The playlist editor of one user playlist group ([group], the page's navigation extras): the
 * group's selected releases (ConfigRepository's group items, which the group's playlist shows),
 * then every group that shows up in search results with its releases, each checked when it is in
 * the selection. A release row adds or removes the release, a group's button adds all its releases
 * or removes them (on the edited group: empties it), the title opens the rename page and the new
 * name becomes the group's title. The search query keeps the releases whose title holds it.
 * (The first commit's other version stays aside, listed, in EditPlaylistsViewModelImpl.kt.)
 */
@OptIn(ExperimentalCoroutinesApi::class)
class EditPlaylistsViewModelImpl(
    private val application: Application,
    private val group: Playlist.Group,
    playlistFlowUseCase: PlaylistFlowUseCase,
    releaseFlowUseCase: ReleaseStateFlowUseCase,
    private val playlistSettingsRepository: ConfigRepository,
    styleFlowUseCase: SharedStyleFlowProvider,
    navigationMts: MessageHub,
) : CoreViewModel(null), EditPlaylistsViewModel {

    private val navigationChannel = navigationActor(scope, navigationMts)

    private val styles = styleFlowUseCase()

    override val style: Flow<Binding.Holder> = styles.filterIsInstance<Either.Right<Binding.Holder>>().map { it.value }

    override val errors: Flow<Throwable> = styles.filterIsInstance<Either.Left<Throwable>>().map { it.value }

    override val navigation: Flow<NavigationEvent> = navigationEvents.filterNotNull()

    private val query = MutableStateFlow("")

    override val clearVisibility: Flow<Boolean> = query.map { it.isNotEmpty() }

    /** The row to scroll to and the number of the request (the list's scroll index), so that asking for the same row again scrolls anew. */
    private val scrollIndex = MutableStateFlow(0 to 0)

    /** Rows carry no layers here: the editor shows titles and check boxes only. */
    private val noLayers = LayerGroupUiModel(1f, emptyList(), emptyList())

    private val selectedIds: Flow<List<String>> = playlistSettingsRepository.getGroupItems(group.id)

    private val title: Flow<String> = playlistSettingsRepository.getGroupTitle(group.id)
        .map { stored -> stored.ifBlank { group.title.plainText() } }

    /** Every release's latest state, in the content's order. */
    private val releases: Flow<List<ReleaseState>> = releaseFlowUseCase.releases.flatMapLatest { entries ->
        if (entries.isEmpty()) flowOf(emptyList()) else combine(entries.map { it.second }) { it.toList() }
    }

    private val otherGroups: Flow<List<Playlist.Group>> = playlistFlowUseCase.flow.map { playlist ->
        playlist.fold({ emptyList() }, { it.groups.filter { other -> other.id != group.id && other.showsUpInSearchResults } })
    }

    private val sections: Flow<List<Section>> = combine(releases, selectedIds, otherGroups, title, query) { all, selected, groups, title, query ->
        val byId = all.associateBy { it.release.id }
        val phrase = query.trim().lowercase()
        fun List<ReleaseState>.matching() = if (phrase.isEmpty()) this else filter { it.release.title.lowercase().contains(phrase) }
        val selectedSet = selected.toHashSet()
        listOf(Section(group, title, selected.mapNotNull { byId[it] }.matching(), selectedSet, isEdited = true)) +
            groups.map { other ->
                val ids = other.playlists.map { it.string }
                Section(other, other.title.plainText(), all.filter { r -> ids.any { it in r.playlistIds } }.matching(), selectedSet, isEdited = false)
            }
    }

    /** The group of the first row on screen: the header strip shows its header. */
    private val selectedGroup = MutableStateFlow<String?>(null)

    override val state: Flow<EditPlaylistsState> = combine(sections, scrollIndex, selectedGroup) { sections, (index, request), selected ->
        val items = sections.flatMap { it.rows() }
        val headers = sections.map { EditPlaylistHeaderItem(it.group.id, it.group.iconLink) }
        val header = sections.indexOfFirst { it.group.id == selected }.coerceAtLeast(0)
        EditPlaylistsState(ListUi(request, index, items, false), ListUi(0, header, headers, selected != null))
    }

    private inner class Section(
        val group: Playlist.Group,
        val title: String,
        val releases: List<ReleaseState>,
        val selected: Set<String>,
        val isEdited: Boolean,
    ) {
        fun rows(): List<EditPlaylistItem> {
            val checked = releases.count { it.release.id in selected }
            // An empty group offers no action; a fully selected one offers removal, any other adding all.
            val action = when {
                releases.isEmpty() -> EditPlaylistItem.PlaylistItemUiModel.ActionType.NONE
                checked == releases.size -> EditPlaylistItem.PlaylistItemUiModel.ActionType.REMOVE_ALL
                else -> EditPlaylistItem.PlaylistItemUiModel.ActionType.ADD_ALL
            }
            val header = EditPlaylistItem.PlaylistItemUiModel(group.id, title, isEdited, action, group.iconLink)
            if (releases.isEmpty()) {
                // Only the edited group shows the empty text; other empty groups show just their header.
                return if (isEdited) {
                    listOf(header, EditPlaylistItem.PlaylistReleaseUiModel(group.id, Template(application.getString(R.string.playlist_releases_section_empty))))
                } else {
                    listOf(header)
                }
            }
            return listOf<EditPlaylistItem>(header) + releases.map { state ->
                EditPlaylistItem.CheckedItem(
                    state.release.id, state, noLayers, state.release.id in selected, isEdited, state.isRemoved, group.id,
                    Template(state.release.title),
                )
            }
        }
    }

    override fun changeQuery(query: String) {
        this.query.value = query
    }

    override fun clearSearch() = changeQuery("")

    override fun selectItem(item: EditPlaylistItem) {
        selectedGroup.value = when (item) {
            is EditPlaylistItem.PlaylistItemUiModel -> item.id
            is EditPlaylistItem.CheckedItem -> item.groupId
            is EditPlaylistItem.PlaylistReleaseUiModel -> item.id
        }
    }

    override fun scrollToGroup(id: String) {
        flowProvider.launch {
            val items = state.first().items?.items.orEmpty()
            val index = items.indexOfFirst { it is EditPlaylistItem.PlaylistItemUiModel && it.id == id }
            if (index >= 0) scrollIndex.value = index to scrollIndex.value.second + 1
        }
    }

    override fun clickEditPlaylist(id: String) = updateSelection { selected, sections ->
        (selected + sections.releaseIdsOf(id)).distinct()
    }

    override fun clickRemovePlaylist(id: String) = updateSelection { selected, sections ->
        val removed = sections.releaseIdsOf(id).toHashSet()
        selected.filterNot { it in removed }
    }

    override fun clickQuickPlaylist(id: String) = updateSelection { selected, _ ->
        if (id in selected) selected - id else selected + id
    }

    override fun clickRenameGroup(id: String) {
        flowProvider.launch {
            val receiverId = NavigationReceiverId(UUID.randomUUID().toString())
            // The observer is registered before the rename page opens, so its result has a listener.
            navigationChannel.send(NavigationSignal.Observe(receiverId) { message ->
                if (message is RenameResult.Ok) {
                    flowProvider.launch { playlistSettingsRepository.setGroupTitle(group.id, message.name)() }
                }
                true
            })
            navigationEvents.emit(
                NavigationEvent.NavigateModel(
                    RenameScreen(title.first(), null, null, null, null),
                    NavigationEvent.NavigationOptions(receiverId = receiverId),
                )
            )
        }
    }

    private fun List<Section>.releaseIdsOf(groupId: String): List<String> =
        firstOrNull { it.group.id == groupId }?.releases.orEmpty().map { it.release.id }

    private val selectionLock = Mutex()

    /** The new selection is worked out from the latest one and written back whole, one update at a time. */
    private fun updateSelection(update: (List<String>, List<Section>) -> List<String>) {
        flowProvider.launch {
            selectionLock.withLock {
                val updated = update(selectedIds.first(), sections.first())
                playlistSettingsRepository.setGroupItems(group.id, updated)()
            }
        }
    }

    private fun PostProcessing.plainText(): String = when (this) {
        is Template -> text
        is TemplatePostProcessing -> value.text
        else -> ""
    }
}
