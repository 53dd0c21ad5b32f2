/*
 * Reads screen.template from each PlayerState and forwards it.
 */
package stage

import app.model.Template
import kotlinx.coroutines.flow.FlowCollector

class ImageFlowCollector<T>(
    private val downstream: FlowCollector<Template>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A value that is not a PlayerState throws ClassCastException at the cast.
        downstream.emit((value as PlayerState).screen.template)
    }
}
