/*
 * Turns each upstream MappedList into its evaluated List<ReleaseState>, emitting one list per
 * upstream emission and evaluating it only when that emission arrives.
 */
package app.presentation.common

import app.core.value.IdentifiedValue
import app.model.MappedList
import app.model.ReleaseState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReleaseFlow(
    private val upstream: Flow<MappedList<IdentifiedValue<ReleaseState>>>
) : Flow<List<ReleaseState>> {

    override suspend fun collect(collector: FlowCollector<List<ReleaseState>>) {
        upstream.collect { collector.emit(it.evaluate()) }
    }
}
