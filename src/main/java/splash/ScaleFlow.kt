/*
 * Maps each live result to a float scale. A loading result passes its progress through; any other
 * result, or unknown progress, gives full scale.
 */
package splash

import app.flow.LiveValue
import app.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScaleFlow(
    private val upstream: LiveValue<Result<*>>
) : Flow<Float> {

    private inner class ScaleCollector(
        private val downstream: FlowCollector<Float>
    ) : FlowCollector<Result<*>> {

        override suspend fun emit(value: Result<*>) {
            // Falls back to full scale when no progress is known
            val scale = when (value) {
                is Result.Loading -> value.progress ?: 1f
                else -> 1f
            }

            downstream.emit(scale)
        }
    }

    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect(ScaleCollector(collector))
    }
}
