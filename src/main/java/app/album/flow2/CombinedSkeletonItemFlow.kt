/*
 * Merges the Background flows the same way: each emission lists the latest value of every source
 * in array order, once all have emitted.
 */
package app.album.flow2

import app.background.Background
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class CombinedSkeletonItemFlow(
    private val flows: Array<Flow<Background>>
) : Flow<List<Background>> {
    override suspend fun collect(collector: FlowCollector<List<Background>>) {
        combine(*flows) { it.toList() }.collect(collector)
    }
}
