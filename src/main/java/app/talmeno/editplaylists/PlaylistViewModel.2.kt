package app.talmeno.editplaylists

import app.content4.ContentSelection
import app.content4.PlaylistEditorModel
import app.flow.LiveValue
import app.model.Playlist
import app.model.PlaylistId
import app.model.QuerySearchFilter
import app.model.ReleaseState
import app.model.SearchFilter
import arrow.core.Either
import domain.usecase.media.MappingFlow
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// A failed load yields an empty group list
internal fun MappingFlow.eitherRightListFlow(): Flow<List<Playlist.Group2>> = object : Flow<List<Playlist.Group2>> {
    override suspend fun collect(collector: FlowCollector<List<Playlist.Group2>>) {
        this@eitherRightListFlow.collect(object : FlowCollector<Either<Throwable, Playlist>> {
            override suspend fun emit(value: Either<Throwable, Playlist>) {
                collector.emit(value.map { it.groups }.fold({ listOf() }, { it }))
            }
        })
    }
}

internal fun LiveValue<String>.notBlankFlow() = object : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        this@notBlankFlow.collect(object : FlowCollector<String> {
            override suspend fun emit(value: String) {
                collector.emit(value.isNotBlank())
            }
        })
    }
}

internal val Flow<String>.lowerCaseFlow: Flow<String> get() = object : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        this@lowerCaseFlow.collect(object : FlowCollector<String> {
            override suspend fun emit(value: String) {
                // A fixed locale keeps lowercasing the same on every device; with the Turkish
                // locale, "I" would become a dotless "ı" instead of "i".
                collector.emit(value.lowercase(Locale.ENGLISH))
            }
        })
    }
}

val LiveValue<String>.blankCheckFlow : Flow<Boolean> get() = object : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        this@blankCheckFlow.collect(object : FlowCollector<String> {
            override suspend fun emit(value: String) {
                // This emits the inverse of notBlankFlow for the same value.
                collector.emit(value.isBlank())
            }
        })
    }
}

internal fun LiveValue<PlaylistEditorModel>.playlistContentFlow() = object : Flow<PlaylistId?> {
    override suspend fun collect(collector: FlowCollector<PlaylistId?>) {
        this@playlistContentFlow.collect(object : FlowCollector<PlaylistEditorModel> {
            override suspend fun emit(value: PlaylistEditorModel) {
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
                    // groupBy keeps keys in order of first appearance and items in list order
                    // within each group.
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
                // If two items share a release id, the later one replaces the earlier.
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
                // A whitespace-only query counts as blank and falls back to the default filter.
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
                val model = value.editorModel ?: return
                collector.emit(model)
            }
        })
    }
}

object ReleaseItemsMapper : (ReleaseState) -> Pair<String, ReleaseState> {
    override fun invoke(r: ReleaseState): Pair<String, ReleaseState> {
        // Without a sub-playlist or tags, no group can match, so only the name part is left.
        val tags = r.subPlaylist?.subPlaylist?.tags ?: emptyList()
        // The key is the name of the first group whose id is among the sub-playlist tags, then
        // "_", then the sub-playlist name; for example "Animals" and "Zoo" give "Animals_Zoo", and
        // no match with no name gives "_".
        val group =
            r.subPlaylist?.subPlaylist?.groups
                ?.find { it.id in tags }
                ?.let {
                    when (val name = it.name) {
                        is PlaylistGroupFilterName.ByValue -> name.value
                        // A null display category adds nothing, so the key starts with "_".
                        PlaylistGroupFilterName.Name -> r.release.displayCategory.orEmpty()
                        else -> ""
                    }
                }.orEmpty() +

                        "_" + (r.subPlaylist?.subPlaylist?.name?.get()?.toString() ?: "")
        // The key always contains "_", so it is never blank here.
        return when {
            group.isNotBlank() -> group
            else -> ""
        } to r
    }
}
