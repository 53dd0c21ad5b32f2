/*
 * Projects each wheel scene onto the padding of its config. Every scene the state flow delivers
 * yields a padding emission, so downstream can see repeated equal values.
 */
package app.wheel

import app.model.Padding
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import wheel.WheelScene

class SettingsFlow(private val source: StateFlow<WheelScene>) : Flow<Padding> {
    override suspend fun collect(collector: FlowCollector<Padding>) {
        source.collect(SettingsCollector(collector))
    }
    class SettingsCollector(private val collector: FlowCollector<Padding>) : FlowCollector<WheelScene> {
        override suspend fun emit(value: WheelScene) = collector.emit(value.config.padding)
    }
}
