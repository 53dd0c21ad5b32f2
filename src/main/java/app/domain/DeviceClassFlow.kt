/*
 * Adapts a LiveValue of DeviceClassOption into a plain Flow of DeviceClass by emitting each
 * option's value and dropping its isAutomatic marker.
 */
package app.domain

import app.flow.LiveValue
import app.flow3.DeviceClass
import app.flow3.DeviceClassOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceClassFlow(private val upstream: LiveValue<DeviceClassOption>) :
    Flow<DeviceClass> {
    override suspend fun collect(collector: FlowCollector<DeviceClass>) {
        upstream.collect {
            collector.emit(it.value)
        }
    }
}
