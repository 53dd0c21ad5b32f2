/*
 * Adapts a LiveValue of keyed maps, whose pairs hold a release and RequiredLink list, into a Flow
 * where each pair holds the plain Link taken from every RequiredLink. Each collect call subscribes
 * upstream with a new PairMapCollector that rebuilds and forwards every map.
 */
package app.bookmark.sync

import app.flow.LiveValue
import app.model.Release
import app.model.RequiredLink
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link

class PairMapFlow(
    private val upstream: LiveValue<Map<String, Pair<Release, List<RequiredLink>>>>
) : Flow<Map<String, Pair<Release, List<Link>>>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Pair<Release, List<Link>>>>) {
        upstream.collect(
            PairMapCollector(
                downstream = collector
            )
        )
    }

    class PairMapCollector(
        private val downstream: FlowCollector<Map<String, Pair<Release, List<Link>>>>
    ) : FlowCollector<Map<String, Pair<Release, List<RequiredLink>>>> {
        override suspend fun emit(value: Map<String, Pair<Release, List<RequiredLink>>>) {
            // A LinkedHashMap keeps the upstream iteration order of the keys in the forwarded map.
            val mapped = linkedMapOf<String, Pair<Release, List<Link>>>()

            for ((uuid, pair) in value) {
                mapped[uuid] = Pair(
                    pair.first,
                    pair.second.map { it.link }
                )
            }

            downstream.emit(mapped)
        }
    }
}
