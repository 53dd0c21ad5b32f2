/*
 * Turns any flow of PlayerState, not only a StateFlow, into a flow of the template of each state's
 * screen.
 */
package stage

import app.model.Template
import kotlinx.coroutines.flow.Flow as X_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ImageFlow(
    private val upstream: X_2<PlayerState>
) : Flow<Template> {

    override suspend fun collect(collector: FlowCollector<Template>) {
        upstream.collect(ImageFlowCollector<PlayerState>(collector))
    }
}
