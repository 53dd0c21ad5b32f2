/*
 * Wraps a flow of entity lists so that each list the source emits is mapped with toUsageList and
 * passed on as a list of records. Nothing runs until collect is called, and every call starts its
 * own collection of the source.
 */
package app.usage.data

import entity.AppUsageEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.AppUsageRecord

class UsageMappingFlow(
    private val source: Flow<List<AppUsageEntity>>
) : Flow<List<AppUsageRecord>> {
    override suspend fun collect(collector: FlowCollector<List<AppUsageRecord>>) {
        // Mapping happens inside this collector, one list per emission, in source order.
        source.collect(UsageMappingCollector(collector))
    }

    private class UsageMappingCollector<T>(
        private val collector: FlowCollector<List<AppUsageRecord>>
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // The unchecked cast holds because this collector only ever receives source's
            // List<AppUsageEntity> values.
            val mapped = (value as List<AppUsageEntity>).toUsageList()
            collector.emit(mapped)
        }
    }
}
