/*
 * Turns an optional page indicator into a flow emitted into the collector. A missing page yields a
 * single null, and a present one resolves its data link through the chromecast resolver and wraps
 * that with the page.
 */
package app.album.flow2

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import app.model.PageIndicator

internal class LinkFlatMap(private val viewModel: AlbumViewModel) {
    suspend fun invoke(collector: FlowCollector<Any?>, page: PageIndicator?) =
        collector.emitAll(
            if (page == null) {
                // A null page still emits one value.
                flowOf(null)
            } else {
                viewModel
                    .chromecast
                    .resolve(page.dataLink)
                    .run {
                        PageIndicatorDataFlow(this, page)
                    }
            }
        )
}
