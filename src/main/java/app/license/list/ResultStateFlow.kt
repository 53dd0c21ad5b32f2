/*
 * Adapts the combined license items flow to the screen's Result type. Each successful list maps to
 * Success and each error maps to Failure, with one result per upstream value in the same order.
 * Collecting it collects the source with a new adapter.
 */
package app.license.list

import app.model.Result
import app.settings3.LicenseItem
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ResultStateFlow(
    private val source: Flow<Either<Throwable, List<LicenseItem>>>
) : Flow<Result<List<LicenseItem>>> {

    override suspend fun collect(collector: FlowCollector<Result<List<LicenseItem>>>) {
        return source.collect(ResultStateFlowCollector(collector))
    }

    private class ResultStateFlowCollector(
        private val downstream: FlowCollector<Result<List<LicenseItem>>>
    ) : FlowCollector<Either<Throwable, List<LicenseItem>>> {

        override suspend fun emit(value: Either<Throwable, List<LicenseItem>>) {
            val result: Result<List<LicenseItem>> = when (value) {
                is Either.Right -> {
                    // An empty list is still a Success, not a failure.
                    Result.Success(value.value)
                }

                is Either.Left -> {
                    Result.Failure(value.value)
                }
            }
            return downstream.emit(result)
        }

    }
}
