/*
 * Flattens each emitted map from a key to an inner map of media3 downloads into a map from the
 * same key to the inner map's downloads, dropping the inner keys. Each collect call subscribes
 * upstream once with a new ValuesCollector that rebuilds and forwards every map.
 */
package app.bookmark.sync

// The values are the download manager's downloads of each release (BookmarkDownloadWatcher.downloadStateFlow).
import androidx.media3.exoplayer.offline.Download as Bookmark
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReleaseValuesFlow(
    private val upstream: Flow<Map<String, Map<*, Bookmark>>>
) : Flow<Map<String, Collection<Bookmark>>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Collection<Bookmark>>>) {
        upstream.collect(
            ValuesCollector(
                downstream = collector
            )
        )
    }

    class ValuesCollector(
        private val downstream: FlowCollector<Map<String, Collection<Bookmark>>>
    ) : FlowCollector<Map<String, Map<*, Bookmark>>> {
        override suspend fun emit(value: Map<String, Map<*, Bookmark>>) {
            // Keeps the upstream key order.
            val values = linkedMapOf<String, Collection<Bookmark>>()

            for ((uuid, map) in value) {
                val collection = map.values
                values[uuid] = collection
            }

            downstream.emit(values)
        }
    }
}
