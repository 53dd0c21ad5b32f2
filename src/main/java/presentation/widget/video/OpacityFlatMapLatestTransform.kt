/*
 * Emits a non-null value once. For null it emits everything from the fallback flow instead and
 * suspends until that flow completes.
 */
package presentation.widget.video

import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf

class OpacityFlatMapLatestTransform(
    private val fallback: Flow<Float>
) {

    suspend operator fun invoke(collector: FlowCollector<Float>, value: Float?) {
        collector.emitAll(
            (value?.let { flowOf(value) } ?: fallback)
        )
    }
}
