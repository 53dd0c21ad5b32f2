/*
 * Supplies the flow pipelines behind playlist editing. The PlaylistViewModel extensions use
 * flatMapLatest, so each emission of the outer flow (profile, content filter, active or visible
 * flag) cancels the previous inner flow and subscribes a new one. Only the latest outer value
 * drives what is emitted. The remaining functions are one-step adapters: each collects its source
 * and emits one transformed value per element, such as a lowercased string, a blank check, an
 * id-keyed map or the group keys from ReleaseItemsMapper.
 */
package app.talmeno.editplaylists

import app.combine.combineLatest
import app.data.PlaylistRepository
import app.filter.ContentFilter
import app.flow.LiveValue
import app.io.asEffect
import app.parental.ParentalPlaylists
import app.parental.ParentalSettings
import app.profile.Profile
import app.query.PlaylistQuery
import app.query.QueryResult
import app.settings.toContentFilter
import arrow.core.Either
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.scan
import playlist.EditPlaylistItem
import app.content4.ContentSelection
import app.content4.PlaylistEditorModel
import app.model.Playlist
import app.model.PlaylistId
import app.model.QuerySearchFilter
import app.model.ReleaseState
import app.model.SearchFilter
import domain.usecase.media.MappingFlow
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

/**
 * Combines the latest values of the flows held in each pair's second component.
 * An empty list of pairs yields a single empty list.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun <T> Flow<List<Pair<*, Flow<T>>>>.combineSecondsLatest(): Flow<List<T>> =
    flatMapLatest { pairs ->
        val flows = pairs.map { it.second }
        // This branch exists because combine over zero flows completes without emitting, which
        // would leave subscribers without any value; flowOf emits the empty list once.
        if (flows.isEmpty()) {
            flowOf(emptyList())
        } else {
            // The combined array keeps the order of the pairs, so element i of each emitted list
            // comes from pair i. The unchecked cast holds only if every inner flow really produces
            // T. Nothing is emitted until every inner flow has emitted at least once.
            combine<Any?, List<T>>(flows) { it.toList() as List<T> }
        }
    }

/**
 * Switches to the title flow of the latest profile.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun PlaylistViewModel.titles(profiles: Flow<Profile>): Flow<String> =
    profiles.flatMapLatest { profile ->
        titleSource.titleFor(profile, titleKey)
    }

/**
 * For the latest content filter, combines the playlist and selection state
 * with the settings and search state and filters the result.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun PlaylistViewModel.filteredPlaylists(filters: Flow<ContentFilter>) =
    filters.flatMapLatest { filter ->
        combine(
            combine(playlists, selectedIds) { playlists, selected -> combineLists(playlists, selected) },
            combineLatest(settings, searchQuery)
        ) { lists, other ->
            filterPlaylists(filter, lists, other)
        }
    }

/**
 * While active, accumulates the selection counts (starting from zero) and combines them
 * with the maximum count; otherwise maps the count state.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun PlaylistViewModel.countLimit(active: Flow<Boolean>) =
    active.flatMapLatest { isActive ->
        if (isActive) {
            // scan emits its seed CountState(0, false) first and then folds each count change
            // through nextCountState. Because flatMapLatest resubscribes whenever active turns
            // true again, the accumulation restarts from zero each time. The result is emitted
            // only once maxCount has also produced a value.
            combine(
                countChanges.scan(PlaylistViewModel.CountState(0, false)) { state, count -> nextCountState(state, count) },
                maxCount
            ) { state, max -> withLimit(state, max) }
        } else {
            // While inactive, nothing is accumulated; the current count state is converted
            // directly.
            countState.map { toLimitState(it) }
        }
    }

/**
 * While visible, maps the release items to a page; otherwise emits a single empty first page.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun PlaylistViewModel.releasePage(visible: Flow<Boolean>) =
    visible.flatMapLatest { isVisible ->
        if (isVisible) {
            // Becoming visible again resubscribes releases, so the page is rebuilt from the latest
            // release items.
            releases.map { toPage(it) }
        } else {
            // A single fixed Page(1, 0, emptyList(), false) is emitted, after which the inner flow
            // completes until visibility changes.
            flowOf(ItemsState.Page(1, 0, emptyList(), false))
        }
    }

/**
 * Replaces each successful result with the playlists loaded for [query];
 * failures are passed on unchanged.
 */
internal fun Flow<Either<Throwable, QueryResult>>.reloadPlaylists(
    query: PlaylistQuery,
    repository: PlaylistRepository
): Flow<Either<Throwable, ParentalPlaylists>> =
    map { result ->
        when (result) {
            is Either.Right -> repository.playlists(query).asEffect().invoke()
            is Either.Left -> result
        }
    }

/**
 * Only contentRestriction is read from each settings emission, so changes to other settings fields
 * still emit an equal filter.
 */
internal fun LiveValue<ParentalSettings>.contentFilters(): Flow<ContentFilter> =
    map { toContentFilter(it.contentRestriction) }

/**
 * Converting to a HashSet drops duplicate ids and gives constant-time membership checks.
 */
internal fun LiveValue<List<String>>.idSets(): Flow<HashSet<String>> =
    map { it.toHashSet() }

/**
 * Builds the edit items for each emitted list.
 */
internal fun PlaylistViewModel.editItems(source: StateFlow<List<*>>): Flow<List<EditPlaylistItem>> =
    source.map { list ->
        sequence<EditPlaylistItem> { yieldEditItems(list) }.toList()
    }

internal fun LiveValue<ParentalSettings>.enabledStates() =
    map { it.isEnabled }

// A failed load yields an empty group list
internal fun MappingFlow.eitherRightListFlow(): Flow<List<Playlist.Group>> = object : Flow<List<Playlist.Group>> {
    override suspend fun collect(collector: FlowCollector<List<Playlist.Group>>) {
        this@eitherRightListFlow.collect(object : FlowCollector<Either<Throwable, Playlist>> {
            override suspend fun emit(value: Either<Throwable, Playlist>) {
                // value.map touches only a Right. fold then turns a Left into an empty list, so
                // the Throwable is discarded and downstream cannot tell a failure from a playlist
                // that has no groups. The flow keeps running after a failure instead of ending.
                collector.emit(value.map { it.groups }.fold({ listOf() }, { it }))
            }
        })
    }
}

internal fun LiveValue<String>.notBlankFlow() = object : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        this@notBlankFlow.collect(object : FlowCollector<String> {
            override suspend fun emit(value: String) {
                // A string with any non-whitespace character gives true; "" and "   " both give
                // false.
                collector.emit(value.isNotBlank())
            }
        })
    }
}

internal val Flow<String>.lowerCaseFlow: Flow<String> get() = object : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        this@lowerCaseFlow.collect(object : FlowCollector<String> {
            override suspend fun emit(value: String) {
                // With Locale.ENGLISH fixed, the case mapping does not depend on the device's
                // default locale, where rules such as Turkish dotted and dotless i would change
                // the result.
                collector.emit(value.lowercase(Locale.ENGLISH))
            }
        })
    }
}

/**
 * This is the exact negation of notBlankFlow, giving true for "" or whitespace-only text.
 */
val LiveValue<String>.blankCheckFlow : Flow<Boolean> get() = object : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        this@blankCheckFlow.collect(object : FlowCollector<String> {
            override suspend fun emit(value: String) {
                collector.emit(value.isBlank())
            }
        })
    }
}

internal fun LiveValue<PlaylistEditorModel>.playlistContentFlow() = object : Flow<PlaylistId?> {
    override suspend fun collect(collector: FlowCollector<PlaylistId?>) {
        this@playlistContentFlow.collect(object : FlowCollector<PlaylistEditorModel> {
            override suspend fun emit(value: PlaylistEditorModel) {
                // null is emitted when the model has no searchPlaylistId. Equal consecutive ids
                // are emitted again, because nothing filters out repeats.
                collector.emit(value.searchPlaylistId)
            }
        })
    }
}

// Groups the items by the group name computed by ReleaseItemsMapper
internal fun LiveValue<List<ReleaseState>>.itemsByGroupFlow(): Flow<Map<String, List<ReleaseState>>> {


    return object : Flow<Map<String, List<ReleaseState>>> {
        override suspend fun collect(collector: FlowCollector<Map<String, List<ReleaseState>>>) {
            this@itemsByGroupFlow.collect(object : FlowCollector<List<ReleaseState>> {
                override suspend fun emit(value: List<ReleaseState>) {
                    // groupBy keeps keys in first-seen order and keeps the source order of items
                    // within each group. For example, mapper keys "A_x", "B_y", "A_x" give {"A_x":
                    // [first, third], "B_y": [second]}.
                    collector.emit(value.asSequence().map(ReleaseItemsMapper).groupBy { it.first }.mapValues { entry -> entry.value.map { it.second } })
                }
            })
        }
    }

}

internal fun LiveValue<List<ReleaseState>>.keyedMapFlow() = object : Flow<Map<String, ReleaseState>> {
    override suspend fun collect(collector: FlowCollector<Map<String, ReleaseState>>) {
        this@keyedMapFlow.collect(object : FlowCollector<List<ReleaseState>> {
            override suspend fun emit(value: List<ReleaseState>) {
                // associateBy keeps the last element for each release id, so a later duplicate
                // replaces an earlier one.
                collector.emit(value.associateBy { it.release.id })
            }
        })
    }
}

// A blank query falls back to the view model's default filter
internal fun LiveValue<String>.searchFilterFlow(viewModel: EditPlaylistsViewModelImpl) = object : Flow<SearchFilter> {
    override suspend fun collect(collector: FlowCollector<SearchFilter>) {
        this@searchFilterFlow.collect(object : FlowCollector<String> {
            override suspend fun emit(value: String) {
                // A non-blank query is passed on untrimmed: " rock " becomes QuerySearchFilter("
                // rock ").
                val query = value.takeUnless { it.isBlank() }
                collector.emit(if (query != null) QuerySearchFilter(query) else viewModel.config.defaultFilter)
            }
        })
    }
}

// Skips selections without an editor model
internal fun Flow<ContentSelection>.editorModelFlow() = object : Flow<PlaylistEditorModel> {
    override suspend fun collect(collector: FlowCollector<PlaylistEditorModel>) {
        this@editorModelFlow.collect(object : FlowCollector<ContentSelection> {
            override suspend fun emit(value: ContentSelection) {
                // This return leaves emit only for the current element; collection of later
                // selections continues.
                val model = value.editorModel ?: return
                collector.emit(model)
            }
        })
    }
}

/**
 * Pairs each release with a group key built as the group label, an underscore, and the
 * sub-playlist name. For example, a ByValue group "Rock" with sub-playlist name "Live" gives
 * "Rock_Live"; with neither present, the key is "_".
 */
object ReleaseItemsMapper : (ReleaseState) -> Pair<String, ReleaseState> {
    override fun invoke(r: ReleaseState): Pair<String, ReleaseState> {
        // When there are no tags, find matches nothing and the group label is empty.
        val tags = r.subPlaylist?.subPlaylist?.tags ?: emptyList()
        val group =
            r.subPlaylist?.subPlaylist?.groups
                ?.find { it.id in tags }
                ?.let {
                    // A ByValue name contributes its value, Name contributes the release's
                    // displayCategory (or "" when null), and any other name contributes "".
                    when (val name = it.name) {
                        is PlaylistGroupFilterName.ByValue -> name.value
                        PlaylistGroupFilterName.Name -> r.release.displayCategory.orEmpty()
                        else -> ""
                    }
                }.orEmpty() +

                        "_" + (r.subPlaylist?.subPlaylist?.name?.get()?.toString() ?: "")
        // The pair's second component is always the release passed in, unchanged.
        return when {
            group.isNotBlank() -> group
            else -> ""
        } to r
    }
}
