/*
 * Adapts a live result value into a boolean flow by wrapping each downstream collector in a
 * mapper, so the check runs once per emitted result.
 */
package splash

import app.flow.LiveValue
import app.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Emits whether each upstream result is a success. */
class SuccessFlagFlow(
    private val upstream: LiveValue<Result<*>>
) : Flow<Boolean> {

    private inner class SuccessFlagCollector(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<Result<*>> {

        override suspend fun emit(value: Result<*>) {
            // Any Result that is not Result.Success, including Loading, emits false.
            downstream.emit(value is Result.Success)
        }
    }

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(SuccessFlagCollector(collector))
    }
}
