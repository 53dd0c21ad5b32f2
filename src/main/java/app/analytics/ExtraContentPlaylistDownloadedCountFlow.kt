/*
 * Turns a live MappedList into a flow of counts: each value the source emits is evaluated, and the
 * size of the result is passed downstream.
 */
package app.analytics

import app.flow.LiveValue
import app.model.MappedList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ExtraContentPlaylistDownloadedCountFlow(
    private val source: LiveValue<MappedList<*, *>>
) : Flow<Int> {
    override suspend fun collect(
        collector: FlowCollector<Int>
    ) = source.collect(ExtraContentPlaylistDownloadedCountCollector<MappedList<*, *>>(collector))

    class ExtraContentPlaylistDownloadedCountCollector<T>(private val collector: FlowCollector<Int>) : FlowCollector<T> {
        // The cast holds because collect only builds this collector with T as MappedList.
        override suspend fun emit(value: T) = collector.emit(
            (value as MappedList<*, *>).evaluate().size
        )
    }
}
