/*
 * Turns the search screen state flow into a flow of links by applying the given transform to each
 * screen value as it arrives, with no buffering or deduplication of the produced links.
 */
package search.ui

import app.keyword.SearchScreen
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link

/** Maps every screen value from the source to a link. */
internal class MetadataMapFlow(
    private val source: kotlinx.coroutines.flow.StateFlow<SearchScreen>,
    private val transform: (SearchScreen) -> Link,
) : Flow<Link> {
    override suspend fun collect(collector: FlowCollector<Link>) {
        class MetadataMapCollector(
            private val collector: FlowCollector<Link>,
            private val transform: (SearchScreen) -> Link,
        ) : FlowCollector<SearchScreen> {
            override suspend fun emit(value: SearchScreen) {
                collector.emit(transform(value))
            }
        }
        // Each collect call wraps its own collector, and since a StateFlow's collection never
        // completes, this suspends until the collector is cancelled.
        source.collect(MetadataMapCollector(collector, transform))
    }
}
