/*
 * Re-emits every Boolean from the upstream LiveValue negated, so true arrives as false and false
 * as true.
 */
package app.presentation.common

import app.flow.LiveValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InvertedFlow(
    private val upstream: LiveValue<Boolean>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { collector.emit(!it) }
    }
}
