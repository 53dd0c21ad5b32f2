package app.search.suggest

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that copies each received List into a mutable list before passing it on.
 */
class SuggestionListMapper<T>(
    private val upstream: FlowCollector<MutableList<T>>
) : FlowCollector<List<T>> {
    /**
     * Emits a fresh copy, so downstream edits never reach the sender's list.
     */
    override suspend fun emit(value: List<T>) {
        upstream.emit(value.toMutableList())
    }
}
