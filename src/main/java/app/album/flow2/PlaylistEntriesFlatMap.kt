/*
 * Maps each entry link to its episode metadata flow and wraps that with the view model and the
 * entry key. The wrapped flows are combined, or replaced by one empty array when there are no
 * entries. The collected result is handed to an entries collector wrapping the given collector.
 */
package app.album.flow2

import arrow.core.Either
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import link.Link
import app.model.EpisodeMetadata

internal class PlaylistEntriesFlatMap(private val viewModel: AlbumViewModel) {
    suspend fun invoke(collector: FlowCollector<Any?>, entries: Map<String, Link>) {
        val entryFlows = entries
            .map {
                viewModel
                    .episodeMetadataFlow(it.value)
                    .run {
                        ItemFramesFlow(
                            this,
                            viewModel,
                            it.key
                        )
                    }
            }
        // Combines the entry flows, or emits an empty array when there are none
        val combined =
            if (entryFlows.isEmpty()) {
                flowOf(emptyArray<Either<Throwable, EpisodeMetadata>>())
            } else {
                EntriesCombineFlow(entryFlows.toTypedArray())
            }
        // collect suspends until the combined flow completes, so invoke returns only after that.
        combined.collect(EntriesCollector(collector))
    }
}
