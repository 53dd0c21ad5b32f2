/*
 * Builds a fixed list of playlist definitions and attaches it to every playlist that the raw
 * supplier loads successfully. The list is computed once, when the object is created: first each
 * provider factory's type, then ten generated user slots, then the built-in playlists. The raw
 * supplier is also invoked once, at construction, and its flow is wrapped in MappingFlow. Every
 * invoke() returns that same wrapper, and the mapping runs again for each collector.
 */
package domain.usecase.media

import arrow.core.Either
import arrow.core.NonEmptyList
import app.core.value.SortOrder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.Condition
import app.model.Playlist
import app.model.PlaylistId
import dravetra.DraveTraFactory

class PlaylistFlowUseCase(
    val playlistProviders: List<DraveTraFactory>,
    private val playlistRawFlowUseCase: PlaylistSharedFlowSupplier,
): ()->PlaylistFlowUseCase.MappingFlow {

    // Provider definitions first, then the ten user playlists, then the built-in playlists.
    val items = playlistProviders.map { it.getType() } + (buildList {
        // Creates ten user slots whose ids append the index in brackets to the USER_PLAYLIST
        // string; for example, index 3 gives that string followed by "[3]". Each slot uses the
        // default condition and no sort order.
        repeat(10) {
            add(
                Playlist.Definition(
                    PlaylistId(PlaylistId.USER_PLAYLIST.string+"[$it]"),
                    null,
                    conditions = listOf(Condition.DEFAULT),
                    order = emptyList()
                )
            )
        }
    } + listOf(
        Playlist.Definition(
            PlaylistId.BOOKMARKS,
            null,
            conditions = emptyList(),
            order = listOf(SortOrder(NonEmptyList("episode", listOf("bookmarkIndex")), SortOrder.Direction.DSC))
        ),
        Playlist.Definition(
            PlaylistId.EMPTY,
            null,
            conditions = listOf(Condition.DEFAULT),
            order = emptyList(),
        ),
        Playlist.Definition(
            PlaylistId.FREE_CONTENT,
            null,
            conditions = emptyList(),
            order = emptyList(),
        ),
        Playlist.Definition(
            PlaylistId.ACCESSIBLE_CONTENT,
            null,
            conditions = emptyList(),
            order = emptyList(),
        ),
        Playlist.Definition(
            PlaylistId.ALL_CONTENT,
            null,
            conditions = listOf(Condition.DEFAULT),
            order = emptyList(),
        ),
        Playlist.Definition(
            PlaylistId.DOWNLOADED,
            null,
            conditions = emptyList(),
            order = listOf(
                SortOrder(NonEmptyList("episode", listOf("isBookmarked")), SortOrder.Direction.ASC),
                SortOrder(NonEmptyList("episode", listOf("lastWatched")), SortOrder.Direction.DSC)
            ),
        ),
    ))

    /**
     * The property is initialised eagerly, so playlistRawFlowUseCase is called during
     * construction. items must be declared above this line because property initialisers run in
     * declaration order.
     */
    val flow = MappingFlow(playlistRawFlowUseCase(), items)

    override fun invoke() = flow

    // Prepends the fixed definitions to the definitions of every successfully loaded playlist.
    class MappingFlow(
        private val source: Flow<Either<Throwable, Playlist>>,
        private val items:List<Playlist.Definition>
    ): Flow<Either<Throwable, Playlist>> {

        override suspend fun collect(collector: FlowCollector<Either<Throwable, Playlist>>) {
            source.collect {
                // For a successful playlist, the fixed items are placed ahead of the playlist's
                // own definitions. For example, a playlist with two definitions comes out with the
                // fixed list followed by those two. A failure is forwarded unchanged.
                collector.emit(when (it) {
                    is Either.Right -> Either.Right(it.value.copy(definitions = items + it.value.definitions))
                    is Either.Left -> it
                })
            }
        }
    }
}
