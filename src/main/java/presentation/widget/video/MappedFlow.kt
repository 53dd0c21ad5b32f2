/*
 * Float flow that collects the upstream filter flow and turns each of its items into a float
 * through MappingCollector.
 */
package presentation.widget.video

import app.flow3.OptionFilterFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow(private val upstream: OptionFilterFlow<*>) : Flow<Float> {

    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect(
            MappingCollector<Any?>(
                collector = collector,
            )
        )
    }
}
