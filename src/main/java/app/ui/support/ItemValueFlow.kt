/*
 * Turns each question load result into that question's text, or null on failure. Collecting this
 * flow collects the upstream with a collector that maps each value and passes it downstream in the
 * same order.
 */
package app.ui.support

import app.model.PostProcessing
import app.gartalio.GartaLioQuestion
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ItemValueFlow(private val upstream: Flow<Either<Throwable, GartaLioQuestion>>) : Flow<PostProcessing?> {
    override suspend fun collect(collector: FlowCollector<PostProcessing?>) {
        upstream.collect(ItemValueFlowCollector(collector))
    }
}

class ItemValueFlowCollector(
    private val downstream: FlowCollector<PostProcessing?>
) : FlowCollector<Either<Throwable, GartaLioQuestion>> {
    override suspend fun emit(value: Either<Throwable, GartaLioQuestion>) {
        // Null means either a failed load or no question text; downstream cannot tell which.
        downstream.emit(value.orNull()?.question)
    }
}
