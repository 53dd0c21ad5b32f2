/*
 * Maps each value from a TrueFilterFlow to the shared TestResult.SkippedResult instance, ignoring
 * the Boolean itself.
 */
package app.ui.support

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanToUnitFlow(private val source: TrueFilterFlow) : Flow<TestResult.SkippedResult> {
    override suspend fun collect(downstream: FlowCollector<TestResult.SkippedResult>) {
        source.collect(BooleanToUnitCollector(downstream))
    }

    private class BooleanToUnitCollector(private val downstream: FlowCollector<TestResult.SkippedResult>) :
        FlowCollector<Boolean> {
        override suspend fun emit(upstream: Boolean) {
            // Every upstream emission, whatever its value, produces exactly one skipped result
            // downstream.
            downstream.emit(TestResult.SkippedResult.instance)
        }

    }
}
