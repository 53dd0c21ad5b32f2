/*
 * Turns each album value into the list of its button's sub-links that the context's resolver
 * keeps, with duplicates removed in first-seen order.
 */
package app.album.flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.scene.AlbumData
import link.Link

class ResolvedLinksFlow(
    private val upstream: Flow<AlbumData>,
    private val linkContext: AlbumContext,
) : Flow<List<Link>> {

    override suspend fun collect(collector: FlowCollector<List<Link>>) {
        upstream.collect(ResolvedLinksCollector(collector, linkContext))
    }

    internal class ResolvedLinksCollector<T>(
        private val downstream: FlowCollector<List<Link>>,
        private val linkContext: AlbumContext,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            val album = value as AlbumData
            // The set drops repeats while keeping insertion order, so links A, B, A become A, B.
            val seen = LinkedHashSet<Link>()
            val resolver = linkContext.buttonLinkResolver
            val button = album.button
            // An album without a button still emits, but the list it emits is empty.
            if (button != null) {
                for (link in resolver.filterGranted(button.subLinkMap)) {
                    // Null entries returned by the filter are skipped.
                    if (link != null) seen.add(link)
                }
            }
            downstream.emit(seen.toList())
        }
    }
}
