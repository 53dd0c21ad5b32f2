package domain.usecase.media

import app.access.AccessManager
import app.access.AccessState
import app.flow.LiveValue
import app.flow3.toSharedFlow
import app.model.AccessCategory
import app.model.ContentEntry
import app.model.PlaylistId
import app.model.ReleaseState
import app.model.Result2
import app.variable.VariableScope
import app.model.WatchScore
import bookmark.usecase.BookmarkListSupplier
import datetime.QueryTimestamp
import domain.repository.ConfigRepository
import domain.repository.PreferencesRepository
import domain.repository.SyncRepository
import domain.usecase.watchtime.WatchScoreSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Pairs every release with a flow of its state: bookmark position, download, access, watch score,
 * last watch and the playlists it falls into (the built-in bookmarks, free content, accessible
 * content and downloads, and every playlist definition whose conditions it meets).
 */
class ReleaseStateFlowUseCase(
    configRepository: ConfigRepository,
    syncRepository: SyncRepository,
    watchScoreSource: WatchScoreSource,
    accessManager: AccessManager,
    cacheKeysSupplier: CacheKeysSupplier,
    bookmarkListSupplier: BookmarkListSupplier,
    releaseFlowUseCase: () -> Flow<List<ContentEntry>>,
    preferencesRepository: PreferencesRepository,
    private val variableScope: VariableScope,
    playlistFlowUseCase: PlaylistFlowUseCase,
) {
    /** The playlist definitions (none while the playlists fail to load). */
    private val definitions = playlistFlowUseCase.flow.map { it.getOrNull()?.definitions.orEmpty() }.toSharedFlow(false)

    /** Whether only bookmarked downloads count as downloaded content (the offline-mode setting). */
    private val bookmarkedOnly = preferencesRepository.getShowBookmarkedContentOnlyFlow()

    /**
     * The user's data, read once for all releases.
     */
    private val userData: LiveValue<UserData> = combine(
        combine(bookmarkListSupplier(), cacheKeysSupplier(), accessManager.accessStates()) { bookmarks, downloaded, access ->
            Triple(bookmarks, downloaded, access)
        },
        watchScoreSource(),
        syncRepository.getLastWatchHistoryAll(),
        configRepository.removedIds,
    ) { (bookmarks, downloaded, access), scores, history, removed ->
        UserData(
            bookmarks,
            downloaded,
            access,
            scores,
            history.groupBy { it.id }.mapValues { (_, entries) -> entries.max().event.playbackStartUserTime },
            removed,
        )
    }.flowOn(Dispatchers.Default).toSharedFlow(false)

    val releases: LiveValue<List<Pair<ContentEntry, Flow<ReleaseState>>>> =
        releaseFlowUseCase().map { entries ->
            entries.map { release ->
                release to userData.map { it.stateOf(release) }.distinctUntilChanged()
                    .flatMapLatest(::withPlaylistIds).distinctUntilChanged()
            }
        }.toSharedFlow(false)

    /**
     * The state with the ids of every definition it falls in: the built-in bookmarks, free and
     * accessible content as [UserData.stateOf] found them, DOWNLOADED by download (and bookmark
     * while only bookmarked content shows offline), any other by its conditions on the release's
     * scope ("episode" = the release).
     */
    private fun withPlaylistIds(state: ReleaseState): Flow<ReleaseState> = definitions.flatMapLatest { definitions ->
        val scope = variableScope.fromEpisode(state)
        val ids = definitions.map { definition ->
            when (definition.id) {
                PlaylistId.DOWNLOADED -> FilteredUpstreamFlow(bookmarkedOnly, definition, state)
                PlaylistId.BOOKMARKS, PlaylistId.FREE_CONTENT, PlaylistId.ACCESSIBLE_CONTENT ->
                    flowOf(definition.id.takeIf { it.string in state.playlistIds })
                else -> MirrorPresetFlow(
                    when (val met = definition.conditions.foldByAnd(scope)) {
                        is Result2.Resolved -> flowOf(met.value)
                        is Result2.Deferred -> met.value
                    },
                    definition,
                )
            }
        }
        if (ids.isEmpty()) flowOf(state)
        else flow { combine(ids) { it.toList() }.collect(PresetIdSetMapper(SharedPresetFlowCollector(this, state))) }
    }

    private class UserData(
        val bookmarks: List<String>,
        val downloaded: Set<String>,
        val access: AccessState,
        val scores: Map<String, WatchScore>,
        val lastWatched: Map<String, QueryTimestamp>,
        val removed: Set<String>,
    ) {
        fun stateOf(release: ContentEntry): ReleaseState {
            val bookmarkIndex = bookmarks.indexOf(release.id)
            val isAccessible = access(release.accessCategory)
            val playlistIds = buildSet {
                if (bookmarkIndex != -1) add(PlaylistId.BOOKMARKS.string)
                if (release.accessCategory == AccessCategory.DEMO) add(PlaylistId.FREE_CONTENT.string)
                if (isAccessible) add(PlaylistId.ACCESSIBLE_CONTENT.string)
            }
            return ReleaseState(
                release = release,
                bookmarkIndex = bookmarkIndex,
                isDownloaded = release.id in downloaded,
                isAccessible = isAccessible,
                isRemoved = release.id in removed,
                watchScore = scores[release.id] ?: WatchScore(release.id, 0.0),
                contentScore = null,
                lastWatchedDate = lastWatched[release.id],
                playlistIds = playlistIds,
            )
        }
    }
}
