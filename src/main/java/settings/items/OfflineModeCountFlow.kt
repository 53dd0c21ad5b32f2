/*
 * Emits one count per list the live value delivers: the size of that list's evaluated result, in
 * upstream order.
 */
package settings.items

import app.flow.LiveValue
import app.model.MappedList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OfflineModeCountFlow(private val upstream: LiveValue<MappedList>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(object : FlowCollector<MappedList> {
            override suspend fun emit(value: MappedList) {
                // Evaluated again on every emission.
                val count = value.evaluate().size
                collector.emit(count)
            }
        })
    }
}
