package app.search.suggest

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that copies each received List into a mutable list before passing it on.
 */
class PlaylistListMapper<T>(
    private val upstream: FlowCollector<MutableList<T>>
) : FlowCollector<List<T>> {
    /**
     * Fresh copy each time, so downstream edits never reach the source list.
     */
    override suspend fun emit(value: List<T>) {
        upstream.emit(value.toMutableList())
    }
}
