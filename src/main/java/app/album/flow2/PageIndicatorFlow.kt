/*
 * Turns an OptionFilterFlow into a flow of PageIndicator.Full. Each collect subscribes upstream
 * through a PageIndicatorCollector bound to the given indicator.
 */
package app.album.flow2

import app.flow3.OptionFilterFlow
import app.model.PageIndicator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PageIndicatorFlow(private val upstream: OptionFilterFlow<Any>, private val pageIndicator: PageIndicator) : Flow<PageIndicator.Full> {
    override suspend fun collect(collector: FlowCollector<PageIndicator.Full>) {
        upstream.collect(PageIndicatorCollector(collector, pageIndicator))
    }
}
