/*
 * A view model for a screen that edits which releases belong to one playlist group, and that
 * renames that group. Screen settings yield limits and a layout, and these are combined with
 * playlists, release states and the stored selection to build grouped rows for the UI. Every
 * selection change from a click handler goes through playlistScreenActionsFlow. A single collector
 * there rewrites the selection list and saves it to the repository. Actions that need confirmation
 * first register a handler under a random ResultKey on the navigation actor, then send a
 * ShowDialog event carrying that key. The search text is debounced, trimmed and lowercased before
 * it reaches the lists.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.talmeno.editplaylists

import android.content.Context
import androidx.lifecycle.h0_2
import androidx.lifecycle.x_2
import app.sollerix.SharedStyleFlowProvider
import app.content2.CoroutineUtils
import app.core.value.ValueWrapper
import app.flow.EventFlow
import app.flow.LiveValue
import app.flow3.currentValue
import app.flow3.latestOnly
import app.flow3.sendSafely
import app.flow3.stateOf
import app.flow3.toLiveValue
import app.media.LayerGroupUiModel
import app.model.ConfirmDialog
import app.model.Playlist
import app.model.ReleaseState
import app.model.TextInputDialog
import app.model.TextModel
import app.navigation2.Binding
import playlist.EditPlaylistHeaderItem
import playlist.EditPlaylistItem
import app.results.ResultKey
import app.template.TemplatePlugin
import domain.usecase.media.PlaylistFlowUseCase
import domain.usecase.media.ReleaseStateFlowUseCase
import app.variable.VariableScope
import app.viewmodel.CoreViewModel
import domain.repository.ConfigRepository
import domain.repository.StoreFlows
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import presentation.feature.navigation.MessageHub
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationSignal
import presentation.feature.navigation.createNavigationActor
import galtevio.ResourcesFlow
import java.util.UUID
import app.flow3.throttle
import app.io.compareNullable
import app.model.ContentEntry
import app.model.FormattedText
import kotlinx.coroutines.flow.flowOf
import java.util.Locale
import android.app.Application
import app.content4.PlaylistEditorModel
import app.model.PlaylistEntry
import app.model.Template
import arrow.core.Either
import kotlinx.coroutines.flow.StateFlow
import app.core.value.IdentifiedValue
import app.model.PlaylistId
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

class EditPlaylistsViewModelImpl(
    private val context: Context,
    screen: Binding.Holder,
    playlistFlowUseCase: PlaylistFlowUseCase,
    private val playlistGroup: Playlist.Group,
    private val templateResolver: TemplatePlugin,
    private val variableScope: VariableScope,
    private val playlistSettingsRepository: ConfigRepository,
    releaseFlowUseCase: ReleaseStateFlowUseCase,
    styleFlowUseCase: SharedStyleFlowProvider,
    private val navigationMts: MessageHub,
    resourcesFlow: ResourcesFlow,
    private val assetsRepository: StoreFlows,
) : CoreViewModel(null), EditPlaylistsViewModel {

    /**
     * Exposed as navigationEvents; showConfirmDialog and clickRenameGroup send their ShowDialog
     * events here.
     */
    private val navigationEventsFlow = EventFlow<NavigationEvent>()

    /**
     * Register signals sent here tie a ResultKey to a callback, and each is sent before the dialog
     * that uses the key.
     */
    private val navigationChannel = createNavigationActor(scope, navigationMts)

    private val themeFlow = x_2.j(styleFlowUseCase())

    /**
     * For the screen's resource key, each observed resource result is turned into playlist
     * settings, with a failed result passed as null through getOrNull().
     */
    private val screenSettings = h0_2.c(
        screen.resourceKey.let { key ->
            resourcesFlow.source.observe(key).map { result ->
                assetsRepository.playlistSettings(key, result.getOrNull())
            }
        },
        this,
    )

    /**
     * mapNotNull drops both null settings and settings without limits, so flows built on limits
     * wait until real limits arrive.
     */
    private val limits = screenSettings.mapNotNull { it?.limits }.toLiveValue(false)

    /**
     * The layout is taken from the limits on Dispatchers.Default.
     */
    private val layoutState = scope.stateOf(limits.map { it.layout }.flowOn(Dispatchers.Default))

    private val playlistsFlow = playlistFlowUseCase.playlists

    /**
     * Launched in the first init block; releaseIdsOf reads it through currentValue() to find a
     * group's entries.
     */
    private val groupsState = scope.stateOf(playlistsFlow.map { it.groups })

    /**
     * The raw text typed by the user, starting empty.
     */
    private val searchQueryLiveData = LiveValue("")

    /**
     * Follows the raw query, not the trimmed one, so a query of only spaces such as " " still
     * shows the clear control.
     */
    private val searchClearVisibilityState = searchQueryLiveData.map { it.isNotEmpty() }

    /**
     * Emits only after 180 ms without typing, trimmed, and starts with "" so consumers get a value
     * before any input; distinctUntilChanged drops repeats, so "abc" followed by "abc " emits
     * once.
     */
    private val searchDebounceLiveData = searchQueryLiveData
        .debounce(180L)
        .map { it.trim() }
        .onStart { emit("") }
        .distinctUntilChanged()
        .toLiveValue(false)

    /**
     * Lowercasing collapses phrases that differ only in case, so "Abc" after "abc" does not emit
     * again.
     */
    private val searchPhraseLiveData = searchDebounceLiveData
        .map { it.lowercase() }
        .distinctUntilChanged()
        .toLiveValue(false)

    /**
     * Every click handler sends its selection change here, and the collector in the init block
     * applies the changes one at a time in order.
     */
    private val playlistScreenActionsFlow = EventFlow<PlaylistAction>()

    /**
     * The ordered list of selected release ids for this group, loaded from the repository; Toggle
     * appends to its end.
     */
    private val selectedReleaseIdListLiveData =
        playlistSettingsRepository.getGroupItems(playlistGroup.id).toLiveValue(false)

    init {
        groupsState.launchIn(scope)
        // Each action reads the current selection, computes the new list, writes it to the live
        // value and then saves it.
        playlistScreenActionsFlow
            .onEach { action ->
                val selected = selectedReleaseIdListLiveData.peek().orEmpty()
                // With selection [a, b]: Add [b, c] gives [a, b, c], Remove [a] gives [b], Replace
                // [x] gives [x], and Toggle [b, c] gives [a, c].
                val updated = when (action) {
                    is PlaylistAction.Add -> (selected + action.ids).distinct()
                    is PlaylistAction.Remove -> selected - action.ids.toSet()
                    is PlaylistAction.Replace -> action.ids
                    is PlaylistAction.Toggle -> selected.toMutableList().apply {
                        // remove returns false when the id is absent, and the id is then appended;
                        // only the first occurrence of a present id is removed.
                        action.ids.forEach { if (!remove(it)) add(it) }
                    }
                }
                // The live value is set before the repository write, so the checked state in the
                // list follows the action at once.
                selectedReleaseIdListLiveData.value = updated
                playlistSettingsRepository.setGroupItems(playlistGroup.id, updated)
            }
            .launchIn(scope)
    }

    /**
     * Each entry pair carries its release-state flow as the second element, and all of them are
     * combined into one list. An empty entry list becomes a single empty list, because combining
     * no flows would emit nothing. flatMapLatest drops the old combination when the entries
     * change.
     */
    private val releaseStates = releaseFlowUseCase.releases.flatMapLatest { entries ->
        if (entries.isEmpty()) flowOf(emptyList<ReleaseState>()) else combine(entries.map { it.second }) { it.toList() }
    }

    /**
     * Removes releases whose id is in the limits' hiddenReleaseIds; nothing emits until both
     * releases and limits have a value.
     */
    private val visibleReleases = combine(
        releaseStates,
        limits.map { it.hiddenReleaseIds }.distinctUntilChanged(),
    ) { releases, hiddenIds ->
        releases.filterNot { it.release.id in hiddenIds }
    }.toLiveValue(false)

    /**
     * Releases grouped by the entry they come from, used to collect each playlist group's
     * releases.
     */
    private val releasesByEntry = scope.stateOf(
        visibleReleases.map { releases -> releases.groupBy { it.entryId } },
    )

    /**
     * Releases keyed by release id; if two states share an id, associateBy keeps the last one.
     */
    private val releasesById = scope.stateOf(
        visibleReleases.map { releases -> releases.associateBy { it.release.id } },
    )

    /**
     * Carries new titles returned by the rename dialog.
     */
    private val groupTitleChanges = EventFlow<String>()

    /**
     * The stored title template text of this group.
     */
    private val groupTitle = playlistSettingsRepository.getGroupTitle(playlistGroup.id).toLiveValue(false)

    /**
     * The stored title is parsed as a template and resolved against the variable scope;
     * flatMapLatest follows only the latest title's resolution.
     */
    private val displayedGroupTitle = groupTitle
        .map { templateResolver.parse(it) }
        .flatMapLatest { template -> variableScope.resolve(template) }
        .toLiveValue(false)

    /**
     * Saves each title that comes back from the rename dialog.
     */
    init {
        groupTitleChanges
            .onEach { title -> playlistSettingsRepository.setGroupTitle(playlistGroup.id, title) }
            .launchIn(scope)
    }

    /**
     * Layer groups for the current layout, paired with the resolved title; this emits again when
     * either side changes, once both have a value.
     */
    private val layerGroupsWithTitle = combine(
        layoutState.flatMapLatest { layout -> assetsRepository.layerGroups(layout) },
        displayedGroupTitle,
    ) { layerGroups, title -> layerGroups to title }

    /**
     * A hash set copy of the selection, for membership checks while building rows.
     */
    private val selectedReleaseIdSetLiveData =
        selectedReleaseIdListLiveData.map { it.toHashSet() }.toLiveValue(false)

    /**
     * For each playlist group, collects the releases of its entries in entry order and marks each
     * one checked when its id is selected. A change in playlists or layout restarts the inner
     * combine. A group is checked only when it has releases and all are checked, so 3 releases
     * with 2 selected gives unchecked, and 0 releases also gives unchecked.
     */
    private val groupsWithMetadata = scope.stateOf(
        combine(
            layerGroupsWithTitle,
            CoroutineUtils.combine(playlistsFlow, layoutState).flatMapLatest { (playlists, _) ->
                combine(releasesByEntry, selectedReleaseIdSetLiveData) { byEntry, selectedIds ->
                    playlists.groups.map { group ->
                        group to group.entries.orEmpty()
                            .flatMap { entry -> byEntry[entry.id].orEmpty() }
                            .map { ReleaseWithMetadata(it, it.release.id in selectedIds, "") }
                    }
                }
            },
        ) { (layerGroups, _), groups ->
            groups.map { (group, releases) ->
                GroupWithMetadata(
                    group,
                    releases,
                    layerGroups.forGroup(group.id),
                    releases.isNotEmpty() && releases.all { it.isChecked },
                    false,
                    false,
                )
            }
        },
    )

    /**
     * Flattens groups into rows on Dispatchers.Default: group A with two releases and group B with
     * none gives [Header A, Release, Release, Header B].
     */
    private val listItems = scope.stateOf(
        groupsWithMetadata.map { groups ->
            groups.flatMap { group ->
                listOf<EditPlaylistItem>(
                    EditPlaylistItem.Header(group.group.id, group.layerGroupUiModel, group.isChecked),
                ) + group.releases.map { releaseItem(it.value, group.layerGroupUiModel, it.isChecked) }
            }
        }.flowOn(Dispatchers.Default),
    )

    /**
     * The master entry for playlistGroup has no releases and uses a layer group built from the
     * layout and the entry keys; it is flagged as master with an editable title.
     */
    private val masterGroupState = scope.stateOf(
        combine(
            layerGroupsWithTitle,
            combine(releaseFlowUseCase.releases, layoutState) { entries, layout ->
                assetsRepository.masterLayerGroup(layout, entries.map { it.first })
            }.latestOnly(),
        ) { _, masterLayerGroup ->
            GroupWithMetadata(playlistGroup, emptyList(), masterLayerGroup, false, true, true)
        },
    )

    /**
     * Receives the header index found by scrollToGroup.
     */
    private val scrollIndexEvents = EventFlow<Int>()

    /**
     * Pairs the current rows with the current phrase; a new phrase switches to a fresh mapping of
     * listItems, and the rows are not filtered here.
     */
    private val itemsUi = searchPhraseLiveData
        .flatMapLatest { phrase ->
            listItems.map { items -> EditPlaylistsUiState.ListUi(items, phrase) }
        }
        .flowOn(Dispatchers.Default)

    /**
     * Header items are built only when the limits allow headers; otherwise the header list is
     * empty but still carries the phrase.
     */
    private val headersUi = combine(
        searchPhraseLiveData,
        limits.map { it.showHeaders }.distinctUntilChanged(),
    ) { phrase, showHeaders -> phrase to showHeaders }
        .flatMapLatest { (phrase, showHeaders) ->
            groupsWithMetadata.map { groups ->
                EditPlaylistsUiState.ListUi(
                    if (showHeaders) groups.map { EditPlaylistHeaderItem(it.group, it.isChecked) } else emptyList(),
                    phrase,
                )
            }
        }
        .flowOn(Dispatchers.Default)

    /**
     * Emits only after both the rows and the headers have produced a value, then again whenever
     * either changes.
     */
    override val listUi: Flow<EditPlaylistsUiState> =
        combine(itemsUi, headersUi) { items, headers -> EditPlaylistsUiState(items, headers) }

    /**
     * Registers onConfirm under a fresh random key before showing the dialog, so the result for
     * that key has a handler; the handler ignores the value it receives.
     */
    private fun showConfirmDialog(
        message: TextModel,
        confirmText: TextModel,
        cancelText: TextModel,
        onConfirm: () -> Unit,
    ) {
        val resultKey = ResultKey(UUID.randomUUID().toString())
        navigationChannel.sendSafely(NavigationSignal.Register(resultKey) { onConfirm() })
        val dialog = ConfirmDialog(message, confirmText, cancelText)
        navigationEventsFlow.send(
            NavigationEvent.ShowDialog(dialog, NavigationEvent.DialogOptions(resultKey = resultKey)),
        )
    }

    /**
     * Builds one release row with fixed values for the flag and text slots that have no data here,
     * and the release title as the label.
     */
    private fun releaseItem(
        value: ReleaseState,
        layerGroupUiModel: LayerGroupUiModel,
        isChecked: Boolean,
    ): EditPlaylistItem.Release {
        val release = value.release
        return EditPlaylistItem.Release(
            release.id,
            value,
            layerGroupUiModel,
            isChecked,
            false,
            value.artwork,
            "",
            TextModel(release.title),
        )
    }

    // The master group uses the current selection; any other group collects the ids of its entries' releases.
    private inline fun releaseIdsOf(groupId: String): List<String> {
        // For the master group, the current selection itself is the id list.
        val ids = if (groupId == playlistGroup.id) {
            selectedReleaseIdListLiveData.peek()
        } else {
            // For other groups, each entry is looked up in releasesByEntry and entries with no
            // releases there are skipped. distinct() removes ids shared by several entries, and
            // any missing value along the chain gives an empty list.
            groupsState.currentValue()
                ?.firstOrNull { it.id == groupId }
                ?.entries
                ?.mapNotNull { entry ->
                    releasesByEntry.currentValue()?.get(entry.id)?.map { it.release.id }
                }
                ?.flatten()
                ?.distinct()
        }
        return ids ?: emptyList()
    }

    // Number of releases the action actually changes, given the current selection.
    private inline fun affectedCount(action: PlaylistAction, ids: List<String>): Int {
        // With selection [a, b]: Add [b, c, d] counts 3 - 1 = 2, Remove [a, c] counts 1, and
        // Replace or Toggle count the full id list size.
        val idSet = ids.toSet()
        val alreadySelected = selectedReleaseIdListLiveData.peek()?.count { it in idSet } ?: 0
        return when (action) {
            is PlaylistAction.Add -> ids.size - alreadySelected
            is PlaylistAction.Remove -> alreadySelected
            else -> ids.size
        }
    }

    /**
     * Only opens the dialog once both a stored title and limits exist. The registered handler
     * forwards the returned string to groupTitleChanges, which saves it. The input starts with the
     * resolved title and is capped at the limits' titleMaxLength.
     */
    override fun clickRenameGroup(id: String) {
        val title = groupTitle.peek() ?: return
        val currentLimits = limits.peek()
        if (currentLimits != null) {
            val resultKey = ResultKey(UUID.randomUUID().toString())
            navigationChannel.sendSafely(
                NavigationSignal.Register(resultKey) { newTitle: String -> groupTitleChanges.send(newTitle) },
            )
            val dialog = TextInputDialog(
                title,
                TextModel(displayedGroupTitle.peek() ?: ""),
                TextModel(context.getString(2131952183)),
                TextModel(context.getString(2131952181)),
                TextModel(context.getString(2131952182)),
                maxLength = currentLimits.titleMaxLength,
            )
            navigationEventsFlow.send(
                NavigationEvent.ShowDialog(dialog, NavigationEvent.DialogOptions(resultKey = resultKey)),
            )
        }
    }

    /**
     * When no header has this id, indexOfFirst gives -1 and that value is sent.
     */
    override fun scrollToGroup(id: String) {
        val items = listItems.currentValue() ?: return
        val index = items.indexOfFirst { (it as? EditPlaylistItem.Header)?.id == id }
        scrollIndexEvents.send(index)
    }

    /**
     * Adds every release of the group and asks for confirmation when more are newly added than
     * maxAddCount allows. Missing limits give 0, so any add of at least one new release asks; with
     * maxAddCount 5 and 7 new releases the dialog appears.
     */
    override fun clickEditPlaylist(id: String) {
        val maxAddCount = limits.peek()?.maxAddCount ?: 0
        val ids = releaseIdsOf(id)
        val action: PlaylistAction = PlaylistAction.Add(ids)
        val count = affectedCount(action, ids)
        if (count > maxAddCount) {
            showConfirmDialog(
                TextModel(context.getString(2131952169), count, listOf(count)),
                TextModel(context.getString(2131952170)),
                TextModel(context.getString(2131952173)),
            ) { playlistScreenActionsFlow.send(action) }
        } else {
            playlistScreenActionsFlow.send(action)
        }
    }

    /**
     * Replaces the selection with the release ids of the given rows in their given order; header
     * rows are skipped.
     */
    override fun submitItems(list: List<EditPlaylistItem>) {
        val ids = list.mapNotNull { (it as? EditPlaylistItem.Release)?.id }
        val action: PlaylistAction = PlaylistAction.Replace(ids)
        affectedCount(action, ids)
        playlistScreenActionsFlow.send(action)
    }

    override val navigationEvents: Flow<NavigationEvent>
        get() = navigationEventsFlow

    override val themeState: Flow<Binding.Theme>
        get() = themeFlow

    override fun clickRelease(item: EditPlaylistItem?) {
    }

    override val searchQuery: LiveValue<String>
        get() = searchQueryLiveData

    override val clearVisibility: Flow<Boolean>
        get() = searchClearVisibilityState

    /**
     * Sets the raw query; the debounced flows then derive the search phrase from it.
     */
    override fun clickPlaylist(query: String) {
        searchQueryLiveData.value = query
    }

    override fun clearSearch() {
        clickPlaylist("")
    }

    /**
     * Toggles one release; the dialog branch is taken only when affectedCount exceeds 10.
     */
    override fun clickQuickPlaylist(id: String) {
        val ids = listOf(id)
        val action: PlaylistAction = PlaylistAction.Toggle(ids)
        val count = affectedCount(action, ids)
        if (count > 10) {
            val messageId = if (action is PlaylistAction.Add) 2131952169 else 2131952171
            showConfirmDialog(
                TextModel(context.getString(messageId), count, listOf(count)),
                TextModel(context.getString(2131952170)),
                TextModel(context.getString(2131952173)),
            ) { playlistScreenActionsFlow.send(action) }
        } else {
            playlistScreenActionsFlow.send(action)
        }
    }

    /**
     * Removing from the master group asks for confirmation in every case. For other groups the
     * dialog appears when more selected releases would be removed than maxRemoveCount; missing
     * limits give 0, so any removal of at least one selected release asks.
     */
    override fun clickRemovePlaylist(id: String) {
        val ids = releaseIdsOf(id)
        val action: PlaylistAction = PlaylistAction.Remove(ids)
        val count = affectedCount(action, ids)
        val maxRemoveCount = limits.peek()?.maxRemoveCount ?: 0
        if (id == playlistGroup.id) {
            showConfirmDialog(
                TextModel(context.getString(2131952172)),
                TextModel(context.getString(2131952170)),
                TextModel(context.getString(2131952173)),
            ) { playlistScreenActionsFlow.send(action) }
        } else if (count > maxRemoveCount) {
            val messageId = if (action is PlaylistAction.Add) 2131952169 else 2131952171
            showConfirmDialog(
                TextModel(context.getString(messageId), count, listOf(count)),
                TextModel(context.getString(2131952170)),
                TextModel(context.getString(2131952173)),
            ) { playlistScreenActionsFlow.send(action) }
        } else {
            playlistScreenActionsFlow.send(action)
        }
    }

    /**
     * The four ways the init collector can rewrite the selection; the when there handles each
     * subclass.
     */
    sealed class PlaylistAction {
        data class Add(val ids: List<String>) : PlaylistAction()

        data class Remove(val ids: List<String>) : PlaylistAction()

        data class Replace(val ids: List<String>) : PlaylistAction()

        data class Toggle(val ids: List<String>) : PlaylistAction()
    }

    /**
     * One group prepared for display: its releases with checked flags, its layer group model,
     * whether all releases are checked, and the master and editable-title flags.
     */
    data class GroupWithMetadata(
        val group: Playlist.Group,
        val releases: List<ReleaseWithMetadata>,
        val layerGroupUiModel: LayerGroupUiModel,
        val isChecked: Boolean,
        val isMaster: Boolean,
        val isTitleEditable: Boolean,
    )

    /**
     * A release state with its checked flag and the text that the search filters match against;
     * groupsWithMetadata sets that text to "".
     */
    data class ReleaseWithMetadata(
        override val value: ReleaseState,
        val isChecked: Boolean,
        val searchPhrase: String,
    ) : ValueWrapper

    data class ScrollEvent(val byUser: Boolean, val index: Int)

    data class SearchGroupWithMetadata(val group: Metadata2, val releases: List<ReleaseWithSelection>, val layerGroupUiModel: LayerGroupUiModel)

    data class ReleaseWithSelection(val release: ReleaseState, val isSelected: Boolean)

    // Starts the query flow with an empty query.
    fun startWithEmptyQuery(queries: Flow<String>): Flow<String> =
        queries.onStart { emit("") }

    /**
     * Wraps a release state, its layer group model and its selected flag in a checked row.
     */
    private fun createCheckedItem(release: ReleaseState, layerGroup: LayerGroupUiModel, isSelected: Boolean): EditPlaylistItem.CheckedItem =
        EditPlaylistItem.CheckedItem(release, layerGroup, isSelected)

    // Header and items of the group, followed by a header and the matching items of other groups.
    fun searchAllItems(group: SearchGroupWithMetadata, checkedItems: List<EditPlaylistItem.CheckedItem>): List<EditPlaylistItem> =
        sequence {
            // The first header shows either a fixed empty message or a count-formatted message for
            // the group's releases.
            val groupHeader = if (group.releases.isEmpty()) {
                FormattedText(context.getString(2131952180))
            } else {
                FormattedText(context.getString(2131952178), group.releases.size, listOf(group.releases.size))
            }
            yield(EditPlaylistItem.Header(group.group.id, groupHeader))
            for (release in group.releases) {
                yield(createCheckedItem(release.release, group.layerGroupUiModel, release.isSelected))
            }
            // The second header reuses the group's id and shows a count-formatted message for the
            // other matching items, or a fixed message when there are none.
            val otherHeader = if (checkedItems.isEmpty()) {
                FormattedText(context.getString(2131952179))
            } else {
                FormattedText(context.getString(2131952177), checkedItems.size, listOf(checkedItems.size))
            }
            yield(EditPlaylistItem.Header(group.group.id, otherHeader))
            yieldAll(checkedItems)
        }.toList()

    // Items whose lowercased name contains the current query, sorted by name.
    fun searchOtherItems(
        pairs: List<Pair<ContentEntry, Flow<ReleaseState>>>,
        layerGroup: LayerGroupUiModel,
    ): Flow<List<EditPlaylistItem.CheckedItem>> {
        // Entries are sorted by name with compareNullable and lowercased with Locale.ENGLISH, so
        // matching does not depend on the device locale. An empty phrase matches every name, since
        // any string contains "". An item counts as selected when its entry id is in the selection
        // set.
        val itemFlows = pairs
            .sortedWith { first, second -> compareNullable(first.first.name, second.first.name) }
            .map { (entry, releaseFlow) ->
                val name = entry.name.lowercase(Locale.ENGLISH)
                combine(
                    releaseFlow,
                    searchPhraseLiveData.map { query -> name.contains(query) }.distinctUntilChanged(),
                    selectedReleaseIdSetLiveData.map { ids -> ids.contains(entry.id) }.distinctUntilChanged(),
                ) { release, matchesQuery, isSelected ->
                    if (matchesQuery) createCheckedItem(release, layerGroup, isSelected) else null
                }
            }
        // With no entries, one empty list is emitted instead of combining zero flows.
        val combined: Flow<List<EditPlaylistItem.CheckedItem?>> = if (itemFlows.isEmpty()) {
            flowOf(emptyList())
        } else {
            combine(itemFlows) { it.asList() }
        }
        // The combined list is throttled to 300 ms and entries that did not match are removed.
        return combined.throttle(300L, true).map { it.filterNotNull() }
    }

    // Two release lists are treated as equal when they contain the same elements, in any order.
    private object ReleasesComparator : Function2<List<ReleaseWithMetadata>, List<ReleaseWithMetadata>, Boolean> {
        /**
         * Order and repeats are ignored, so [a, a, b] equals [b, a]; used to drop emissions where
         * only order changes.
         */
        override fun invoke(old: List<ReleaseWithMetadata>, new: List<ReleaseWithMetadata>): Boolean {
            return old.toSet() == new.toSet()
        }
    }

    /**
     * Maps a release state to its release id.
     */
    private object ReleaseIdMapper : Function1<ReleaseState, String> {
        override fun invoke(p1: ReleaseState): String {
            return p1.release.id
        }
    }

    /**
     * Gives null for ids missing from the map, so the mapNotNull that uses it drops unknown ids.
     */
    private class PlaylistMasterReleaseLookup(
        private val releaseById: Map<String, ReleaseState>
    ) : Function1<String, ReleaseState?> {
        override fun invoke(releaseId: String) = releaseById[releaseId]
    }

    /**
     * Each emitted list of groups is turned into rows by emitPlaylistAllItems.
     */
    private fun playlistAllItemFlow(groupsFlow: Flow<List<GroupWithMetadata>>): Flow<List<EditPlaylistItem>> {
        return groupsFlow.map { groups ->
            sequence { emitPlaylistAllItems(groups) }.toList()
        }
    }

    /**
     * For the current layer group model, the selected ids are resolved in order to release states,
     * with unknown ids dropped. The results are mapped through DraveTraPredicate(true) and
     * filtered by the search pair, and the group's title is then replaced with the latest value
     * from titleFlow.
     */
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
        // The master group is yielded first, and distinctBy keeps the first item per group id, so
        // another group with the master's id is dropped.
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
        // Rebuilt for each playlist and layer group pair; the inner flows of the previous pair are
        // cancelled.
        return playlistWithLayerGroup.flatMapLatest { (playlist, layerGroupUiModel) ->
            // A failed playlist load is treated as a playlist without groups.
            val groups = playlist
                .map { it.groups }
                .fold({ emptyList<Playlist.Group>() }, { it })

            val list = ArrayList<Flow<GroupWithMetadata>>()

            // Only groups marked to show up in search results are included.
            for (group in groups.filter { it.showsUpInSearchResults }) {
                val list2 = ArrayList<Flow<List<ReleaseWithMetadata>>>(group.playlists.size)

                // One flow per playlist in the group; ReleasesComparator suppresses emissions
                // where only order or repeats change.
                for (entry in group.playlists) {
                    list2.add(
                        releasesByGroup
                            .map { it[entry].orEmpty() }
                            .distinctUntilChanged(ReleasesComparator)
                    )
                }

                // A group without playlists gets one empty release list.
                val releasesFlow = if (list2.isEmpty()) {
                    flowOf(emptyList())
                } else {
                    combine(list2.toList()) { it.toList() }
                }

                // The flattened releases become one group entry, checked only when non-empty and
                // all checked.
                list.add(releasesFlow.flatMapLatest { releaseLists ->
                    val releases = releaseLists.flatten()
                    flowOf(
                        GroupWithMetadata(
                            group,
                            releases,
                            layerGroupUiModel,
                            releases.isNotEmpty() && releases.all { it.isChecked },
                            false,
                            false
                        )
                    )
                })
            }

            // With no qualifying groups, one empty list is emitted.
            if (list.isEmpty()) {
                flowOf(emptyList())
            } else {
                combine(list.toList()) { it.toList() }
            }
        }
    }

    /**
     * A blank query keeps every release; otherwise the release's searchPhrase must contain the
     * query. The result is the master group, marked checked and master, with title editing taken
     * from the editor model.
     */
    private fun playlistMasterSearchFilter(
        releases: List<ReleaseWithMetadata>,
        pair: Pair<String, PlaylistEditorModel>,
        layerGroupUiModel: LayerGroupUiModel
    ): GroupWithMetadata {
        val query = pair.first
        val editorModel = pair.second
        val list = ArrayList<ReleaseWithMetadata>()

        for (release in releases) {
            if (query.isNotBlank() && !release.searchPhrase.contains(query)) continue
            list.add(release)
        }

        return GroupWithMetadata(playlistGroup, list, layerGroupUiModel, true, true, editorModel.allowsEditingPlaylistTitle)
    }

    /**
     * Copies the entry with the group's title replaced by a template of the given text, keeping
     * every other field.
     */
    private fun withQueryTitle(item: GroupWithMetadata, query: String): GroupWithMetadata {
        val group = item.group
        val copy = group.withTitle(Template(text = query))

        return GroupWithMetadata(copy, item.releases, item.layerGroupUiModel, item.isChecked, item.isMaster, item.isTitleEditable)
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

    /**
     * For each group, yields a header row whose action is NONE when it has no releases, REMOVE_ALL
     * when checked, and ADD_ALL otherwise; the title is editable only for a master group that
     * allows it. An empty master group gets one placeholder release row, an empty other group gets
     * only its header, and each release row carries its group's id.
     */
    private suspend fun SequenceScope<EditPlaylistItem>.emitPlaylistAllItems(groups: List<GroupWithMetadata>) {
        for (item in groups) {
            val id = item.group.id
            val titleEditable = item.isMaster && item.isTitleEditable
            val releases = item.releases.isEmpty()
            val actionType = if (releases) {
                EditPlaylistItem.PlaylistItemUiModel.ActionType.NONE
            } else if (item.isChecked) {
                EditPlaylistItem.PlaylistItemUiModel.ActionType.REMOVE_ALL
            } else {
                EditPlaylistItem.PlaylistItemUiModel.ActionType.ADD_ALL
            }
            val iconLink = item.group.iconLink

            yield(EditPlaylistItem.PlaylistItemUiModel(id, item.group.title, titleEditable, actionType, iconLink))

            if (item.releases.isEmpty()) {
                if (item.isMaster) {
                    yield(
                        EditPlaylistItem.PlaylistReleaseUiModel(
                            id,
                            Template(text = context.getString(R.string.playlist_releases_section_empty))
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
                    val checked = releaseItem.isChecked
                    val master = item.isMaster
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

   /**
    * Non-null keys are mapped to ids and filtered through DraveTraPredicate(false). Each one then
    * gets a combined flow of its search match and selection membership, passed to
    * ReleaseSelectionMapper. The result is combined into one list, throttled to 300 ms, and
    * collected into AutoTrackerPurchaseUseCase with the group and layer group.
    */
   private suspend fun playlistFlatMapLatest(collector: FlowCollector<Any?>,
  key:  List<*>, group: Playlist.Group,
   layerGroup: LayerGroupUiModel) {
    val entries = key.asSequence()
            .filterNotNull()
            .map(ReleaseIdMapper)
            .filter(DraveTraPredicate(false))
            .toList()
            .map {
                combine(
                    CoroutineUtils.distinctUntilChanged(SearchMatchFlow(searchPhraseLiveData, it)),
                    CoroutineUtils.distinctUntilChanged(SetMembershipFlow(selectedReleaseIdSetLiveData, 
                        it)), 
                    ReleaseSelectionMapper(it,null 
                    ) 
                )
            }
    // Combining no flows would never emit, so an empty input yields one empty list
    val releases: Flow<List<ReleaseWithMetadata>> = if (entries.isEmpty()) {
        flowOf(emptyList())
    } else {
        EntryFoldFlow(entries.toList().toTypedArray())
    }
            
            
        val throttled = throttle(releases, 300, true)
        CoroutineUtils.ensureActive(collector)
        throttled
            .collect(AutoTrackerPurchaseUseCase(collector, group,layerGroup))
    }

   /**
    * Creates the slot array for combineInternal, with one null slot per source flow.
    */
   private class ListArrayFactory(val flatArray: Array<Flow<List<ReleaseState>>>) : () -> Array<List<ReleaseState>?> {
    override fun invoke(): Array<List<ReleaseState>?> {
        return arrayOfNulls(flatArray.size) 
    }
}
/**
 * Array.toList copies the values, so later writes to the shared array do not change a list already
 * emitted.
 */
private class ListFoldEmitter : suspend (FlowCollector<List<List<ReleaseState>>>, Array<List<ReleaseState>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<List<ReleaseState>>>, values: Array<List<ReleaseState>>) {
        collector.emit(values.toList())
    }
}

 /**
  * Uses the combine machinery made reachable by the file's Suppress annotation. Nothing emits
  * until every source has emitted once, and then the latest value of each source is emitted as a
  * list.
  */
 private class ListFoldFlow(val importantSources: Array<Flow<List<ReleaseState>>>) : Flow<List<List<ReleaseState>>> {
    override suspend fun collect(colecta: FlowCollector<List<List<ReleaseState>>>) {
        colecta.combineInternal(importantSources, ListArrayFactory(importantSources), ListFoldEmitter())
    }
}

 /** Orders release states by their release's sort key */
 private class ReleaseComparator : Comparator<ReleaseState> {
    /**
     * Comparison is delegated to compareNullable on the two sort keys.
     */
    override fun compare(a: ReleaseState, b: ReleaseState): Int {
        return compareNullable(a.release.sortKey, b.release.sortKey)
    }
}

 /**
  * Picks the list for playlistId.id from each map, treating a missing key as empty, and sorts it
  * by sort key; sortedWith is stable, so equal keys keep their order.
  */
 private class ReleaseMapCollector(val downstream: FlowCollector<List<ReleaseState>>, val playlistId: PlaylistId) :
    FlowCollector<Map<String, List<ReleaseState>>> {
        
    override suspend fun emit(value: Map<String, List<ReleaseState>>) {
        downstream.emit(value[playlistId.id].orEmpty().sortedWith(ReleaseComparator()))
    }
}

 /**
  * Each upstream map becomes the sorted release list of one playlist.
  */
 private class ReleaseByKeyFlow(val upstream: Flow<Map<String, List<ReleaseState>>>, val playlistId: PlaylistId
): Flow<List<ReleaseState>> {
    override suspend fun collect(collector: FlowCollector<List<ReleaseState>>) {
        upstream.collect(ReleaseMapCollector(collector, playlistId))  
    }
}

 /**
  * Creates the slot array for EntryFoldFlow, with one null slot per source flow.
  */
 private class EntryArrayFactory(val flatArray: Array<Flow<ReleaseWithMetadata>>) : () -> Array<ReleaseWithMetadata?> {
    override fun invoke(): Array<ReleaseWithMetadata?> {
        return arrayOfNulls(flatArray.size) 
    }
}
/**
 * Emits a copied list of the current slot values.
 */
private class EntryFoldEmitter : suspend (FlowCollector<List<ReleaseWithMetadata>>, Array<ReleaseWithMetadata>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<ReleaseWithMetadata>>, values: Array<ReleaseWithMetadata>) {
        collector.emit(values.toList())
    }
}

 /**
  * Combines per-release flows into one list in source order; callers pass an empty source array
  * only through the empty-list guard in playlistFlatMapLatest.
  */
 private class EntryFoldFlow(val importantSources: Array<Flow<ReleaseWithMetadata>>): Flow<List<ReleaseWithMetadata>> {
    
       
      
    override suspend fun collect(infoCollector: FlowCollector<List<ReleaseWithMetadata>>) {
      infoCollector.combineInternal(importantSources, EntryArrayFactory(importantSources), EntryFoldEmitter())
    }
}

 /**
  * Each emitted value is cast to the query string. A blank query passes, and any other query
  * passes only when the release's searchPhrase contains it.
  */
 private class SearchFilterCollector(
    val downstream: FlowCollector<Boolean>,
    val release: ReleaseWithMetadata) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        value as String 
          
        downstream.emit(value.isBlank() || (release.searchPhrase.contains(value)))
    }
}

 /**
  * Turns each query emission into a match flag for one release; it does not remove repeated flags,
  * so playlistFlatMapLatest wraps it in distinctUntilChanged.
  */
 private class SearchMatchFlow(
    val mainFlow: LiveValue<String>,
    val release: ReleaseWithMetadata
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
       
        
        mainFlow.collect(SearchFilterCollector(collector, release))
    }
}

 /**
  * Each emitted value is cast to a set of ids and reduced to whether it contains the id that
  * IdentifiedValue.idOf gives for the release.
  */
 private class 
SetMembershipCollector(
    val downstream: FlowCollector<Boolean>,  val release: ReleaseWithMetadata
)  : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        value as HashSet<String>
             
            
        downstream.emit(
            value.contains(IdentifiedValue.idOf(release)) )
        
    }
}

 /**
  * Turns each selection-set emission into a membership flag for one release, again without
  * removing repeats.
  */
 private class SetMembershipFlow(
    val predicate: LiveValue<HashSet<String>>,
    val release: ReleaseWithMetadata
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        predicate.collect(
            SetMembershipCollector(downstream = collector, release = release)
        )
    }
}
}
