/*
 * Combines an array of release-state flows into one flow of lists; combineInternal gets a factory
 * for its value array and a transform that emits that array as a list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.talmeno.editplaylists

import app.model.ReleaseState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

class AllReleasesFlow(
        private val flows: Array<Flow<ReleaseState>>
) : Flow<List<ReleaseState>> {
    override suspend fun collect(collector: FlowCollector<List<ReleaseState>>) {
        // Emits the latest value of every release flow as one list
        collector.combineInternal(flows, ReleaseArrayFactory(flows), ReleaseArrayCollector())
    }
}
