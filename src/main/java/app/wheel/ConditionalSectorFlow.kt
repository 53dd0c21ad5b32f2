/*
 * Turns a Boolean flow into a nullable sector flow. Each collect call collects the upstream once,
 * through a new collector that forwards to the caller's collector.
 */
package app.wheel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import wheel.WheelSector

/**
 * Emits [sector] for each `true` from [upstream] and null for each `false`.
 */
class ConditionalSectorFlow(
    private val upstream: Flow<Boolean>,
    private val sector: WheelSector,
) : Flow<WheelSector?> {
    override suspend fun collect(collector: FlowCollector<WheelSector?>) {
        upstream.collect(ConditionalSectorCollector(collector, sector))
    }
    class ConditionalSectorCollector(
        private val downstream: FlowCollector<WheelSector?>,
        private val sector: WheelSector,
    ) : FlowCollector<Boolean> {
        /**
         * Runs inside the upstream's collect, so a suspending downstream also holds up the
         * upstream.
         */
        override suspend fun emit(value: Boolean) { downstream.emit(if (value) sector else null) }
    }
}
