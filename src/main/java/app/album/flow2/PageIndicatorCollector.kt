/*
 * Pairs each upstream value, cast to PageIndicator.Data, with the fixed pageIndicator as a
 * PageIndicator.Full and emits it downstream.
 */
package app.album.flow2

import app.model.PageIndicator
import kotlinx.coroutines.flow.FlowCollector

class PageIndicatorCollector(private val downstream: FlowCollector<PageIndicator.Full>, private val pageIndicator: PageIndicator) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        downstream.emit(PageIndicator.Full(pageIndicator, value as PageIndicator.Data))
    }
}
