/*
 * Builds the playlist manager's one list from the playlist flow and the repository's settings, and
 * writes the parent's choices back. The hideable branch joins the content's groups with the stored
 * order and hidden set under a header, the removable branch joins the valid playlists with the
 * removed set under another, and playlistItems merges both. Each click only launches a repository
 * write, and the rows change when the repository's flows emit again. Toggles read the current set
 * with first(), then write the whole new set.
 */
package app.talmeno.manageplaylists

import android.app.Application
import app.list.GroupListItem
import app.model.Playlist
import app.model.PlaylistId
import app.model.PostProcessing
import app.model.Template
import app.model.TemplatePostProcessing
import app.navigation2.Binding
import app.sollerix.SharedStyleFlowProvider
import app.viewmodel.CoreViewModel
import arrow.core.Either
import domain.repository.ConfigRepository
import domain.usecase.media.PlaylistFlowUseCase
import eu.calmenix.mediabox.R
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import presentation.feature.navigation.NavigationEvent

/**
 * The parental area's playlist manager (ManagePlaylistsFragment): the groups that can be hidden, in the
 * order the parent gave them (ConfigRepository's ordered ids), each shown unless its id is in the hidden
 * set, under their header; then the removable groups (the user's playlists), each marked when its id is in
 * the removed set, under theirs. A row's click toggles its id, a header's reset clears its set (and the
 * order), and a group's edit button opens the playlist editor page with the group as its extras.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ManagePlaylistsViewModel2(
    application: Application,
    playlistFlowUseCase: PlaylistFlowUseCase,
    internal val settingsRepository: ConfigRepository,
    styleFlowUseCase: SharedStyleFlowProvider,
) : CoreViewModel(null), ManagePlaylistsViewModel {

    /**
     * The hideable section's header as built here; the header shown is made by PlaylistHeaderFlow
     * from whether the hidden set and the stored order are empty.
     */
    internal val hideHeader = GroupListItem.Header(
        "hideable_groups", Template(application.getString(R.string.manage_playlists_hideable_header)), GroupListItem.Header.Mode.NONE,
    )

    /**
     * The removable section's header with no reset; it is copied with RESET whenever the removed
     * set holds any id.
     */
    internal val removeHeader = GroupListItem.PlaylistGroupItem(
        "removable_groups", Template(application.getString(R.string.manage_playlists_removable_header)),
        GroupListItem.PlaylistGroupItem.ResetMode.NONE,
    )

    /**
     * Read both by the rows, for each group's shown flag, and by clickPlaylist, for the set it
     * toggles.
     */
    internal val hiddenIdsFlow: Flow<Set<String>> = settingsRepository.hiddenIds

    internal val excludedIdsFlow: Flow<Set<String>> = settingsRepository.removedIds

    private val styles = styleFlowUseCase()

    override val style: Flow<Binding.Holder> = styles.filterIsInstance<Either.Right<Binding.Holder>>().map { it.value }

    private val playlist = playlistFlowUseCase.flow

    /**
     * Errors come from the playlist flow's Left values; a Left also yields an empty hideable
     * section.
     */
    override val errors: Flow<Throwable> = playlist.filterIsInstance<Either.Left<Throwable>>().map { it.value }

    override val navigation: Flow<NavigationEvent> = navigationEvents.filterNotNull()

    /**
     * Only groups that are neither removable nor hidden by the content are listed; a row is shown
     * when its id is not in the stored hidden set.
     */
    private val hideableItems: Flow<List<GroupListItem>> = combine(
        playlist.map { it.fold({ emptyList() }, { p -> p.groups.filter { g -> !g.isRemovable && !g.isHidden } }) },
        settingsRepository.orderedIds,
        hiddenIdsFlow,
    ) { groups, order, hidden ->
        PlaylistGroupsFilter()(groups, order).map { group ->
            // Only a user playlist's group is editable (its edit button), as on the removable rows.
            GroupListItem.HideableGroup(group, group.title, group.iconLink, group.id !in hidden, PlaylistId.PlaylistIdChecks.isUserPlaylist(group.id))
        }
    }.let { items ->
        val header = combine(hiddenIdsFlow.map { it.isEmpty() }, settingsRepository.orderedIds.map { it.isEmpty() }, PlaylistHeaderFlow(this))
        // Nothing is emitted until both the rows and the header have a value.
        combine(items, header, PlaylistGroupsWithHeader())
    }

    /**
     * transformLatest drops the mapping of an older group list when a newer one arrives.
     */
    private val removableItems: Flow<List<GroupListItem>> = ValidPlaylistsFlow(playlist)
        .transformLatest<List<Playlist.Group>, Any> { RemovableGroupsFlatMap(this@ManagePlaylistsViewModel2)(this, it) }
        .map { @Suppress("UNCHECKED_CAST") (it as List<GroupListItem>) }
        .let { items ->
            val header = excludedIdsFlow.map { removed ->
                removeHeader.copy(
                    resetMode = if (removed.isEmpty()) GroupListItem.PlaylistGroupItem.ResetMode.NONE else GroupListItem.PlaylistGroupItem.ResetMode.RESET,
                )
            }
            combine(items, header, RemovableGroupsWithHeader())
        }

    /**
     * Eager sharing starts collecting when the view model is built, so the page reads an empty
     * list until every source has emitted.
     */
    override val playlistItems: StateFlow<List<GroupListItem>> = combine(removableItems, hideableItems) { removable, hideable ->
        @Suppress("UNCHECKED_CAST")
        PlaylistItemsFlow()(removable, hideable) as List<GroupListItem>
    }.stateIn(flowProvider, SharingStarted.Eagerly, emptyList())

    override fun reorder(items: List<GroupListItem>) = save {
        // Only the hideable rows' ids are kept, in the order the list gives them; headers and
        // removable rows are dropped.
        settingsRepository.setOrderedIds(items.filterIsInstance<GroupListItem.HideableGroup>().map { it.item.id })()
    }

    /**
     * The two writes run one after the other in a single coroutine: hidden set first, then the
     * order.
     */
    override fun clickReset() = save {
        settingsRepository.setHiddenIds(emptySet())()
        settingsRepository.setOrderedIds(emptyList())()
    }

    override fun clickPlaylist(item: GroupListItem.HideableGroup) = save {
        // With hidden {a}, clicking a writes {} and clicking b writes {a, b}.
        settingsRepository.setHiddenIds(hiddenIdsFlow.first().toggle(item.item.id))()
    }

    override fun clickEditPlaylist(item: GroupListItem.HideableGroup) = edit(item.item)

    override fun clickRemovableReset() = save { settingsRepository.setRemovedIds(emptySet())() }

    override fun clickRemovablePlaylist(item: GroupListItem.RemovableGroup) = save {
        settingsRepository.setRemovedIds(excludedIdsFlow.first().toggle(item.item.id))()
    }

    override fun clickRemovableEditPlaylist(item: GroupListItem.RemovableGroup) = edit(item.item)

    /**
     * Adds the id when it is absent and removes it when present, so a second click on the same row
     * undoes the first.
     */
    private fun Set<String>.toggle(id: String): Set<String> = if (id in this) this - id else this + id

    private fun save(block: suspend () -> Unit) {
        flowProvider.launch { block() }
    }

    /** The editor page of the parental area, with the group it edits as its extras. */
    private fun edit(group: Playlist.Group) {
        // The group itself travels as the extras, and the page's title is the plain text of the
        // group's title.
        navigationEvents.emit(
            NavigationEvent.NavigateModel(
                Binding.Page(group.id, Binding.Page.Kind.EDIT_PLAYLISTS, Template(group.title.plainText())),
                NavigationEvent.NavigationOptions(extras = group),
            ),
        )
    }

    /**
     * A Template gives its text, a TemplatePostProcessing the text of its value, and any other
     * kind an empty title.
     */
    private fun PostProcessing.plainText(): String = when (this) {
        is Template -> text
        is TemplatePostProcessing -> value.text
        else -> ""
    }
}
