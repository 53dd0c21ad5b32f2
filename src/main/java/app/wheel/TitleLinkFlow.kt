/*
 * Turns a SpecialFilterFlow of optional WheelItemUi into a flow of Links, forwarding only active
 * items whose content has a link.
 */
package app.wheel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link

class TitleLinkFlow(private val upstream: SpecialFilterFlow) : Flow<Link> {

    override suspend fun collect(collector: FlowCollector<Link>) {
        upstream.collect(TitleLinkCollector(collector))
    }

    class TitleLinkCollector<T>(
        private val downstream: FlowCollector<Link>
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            val wheelItem = value as WheelItemUi?
            val link = wheelItem?.value?.content?.link?.takeIf { wheelItem.active }
            // A null item, an inactive item or a missing link emits nothing, and collection goes
            // on with the next value.
            link?.let { downstream.emit(it) }
        }
    }
}
