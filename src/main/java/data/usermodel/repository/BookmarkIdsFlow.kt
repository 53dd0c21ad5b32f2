/*
 * Turns a flow of bookmark entity lists into a flow of content-id lists. Collecting it collects
 * the upstream through a private collector, so each upstream list produces exactly one mapped list
 * downstream, in the same order.
 */
package data.usermodel.repository

import data.usermodel.entity.BookmarkEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BookmarkIdsFlow(
    private val upstream: Flow<List<BookmarkEntity>>,
) : Flow<List<String>> {

    override suspend fun collect(collector: FlowCollector<List<String>>) {
        upstream.collect(BookmarkIdsCollector(collector))
    }

    private class BookmarkIdsCollector(
        private val downstream: FlowCollector<List<String>>,
    ) : FlowCollector<List<BookmarkEntity>> {

        override suspend fun emit(value: List<BookmarkEntity>) {
            // Keeps the list order and any duplicate ids. An empty list is forwarded as an empty
            // list.
            downstream.emit(value.map { it.contentId })
        }
    }
}
