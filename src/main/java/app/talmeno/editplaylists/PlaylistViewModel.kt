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

/**
 * Combines the latest values of the flows held in each pair's second component.
 * An empty list of pairs yields a single empty list.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun <T> Flow<List<Pair<*, Flow<T>>>>.combineSecondsLatest(): Flow<List<T>> =
    flatMapLatest { pairs ->
        val flows = pairs.map { it.second }
        // combine over an empty list of flows completes without emitting, so this branch supplies
        // the single empty list downstream would otherwise never get.
        if (flows.isEmpty()) {
            flowOf(emptyList())
        } else {
            // combine waits until every inner flow has emitted once; a new pairs list cancels the
            // previous combination.
            combine(flows) { it.toList() }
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
            // scan emits its zero state first, so a value appears as soon as maxCount emits; each
            // switch back to active restarts the count from zero.
            combine(
                countChanges.scan(PlaylistViewModel.CountState(0, false)) { state, count -> nextCountState(state, count) },
                maxCount
            ) { state, max -> withLimit(state, max) }
        } else {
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
            releases.map { toPage(it) }
        } else {
            // Emitted once while hidden, so consumers still hold a page; becoming visible again
            // resubscribes to releases.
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
 * Every settings emission yields a filter, and filteredPlaylists restarts its combination for each
 * one.
 */
internal fun LiveValue<ParentalSettings>.contentFilters(): Flow<ContentFilter> =
    map { toContentFilter(it.contentRestriction) }

/**
 * Converting to a set collapses duplicate ids and gives constant-time membership checks.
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
