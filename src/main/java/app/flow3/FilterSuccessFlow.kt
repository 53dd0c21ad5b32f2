/*
 * Collecting wraps the downstream collector in a private collector that unwraps each upstream
 * Result and forwards only non-null data. The upstream is collected once for each collect call.
 */
package app.flow3

import app.model.Result
import app.model.getDataOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the non-null data of each [Result] from [upstream]; results without data are skipped.
 */
class FilterSuccessFlow<T : Any>(
    private val upstream: Flow<Result<T>>
) : Flow<T> {

    private class FilterSuccessCollector<T : Any>(
        private val downstream: FlowCollector<T>
    ) : FlowCollector<Result<T>> {

        override suspend fun emit(value: Result<T>) {
            // getDataOrNull decides which results carry data.
            val data = value.getDataOrNull()

            if (data != null)
                downstream.emit(data!!)
        }
    }

    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect(FilterSuccessCollector(collector))
    }
}
