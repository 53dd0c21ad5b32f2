/*
 * Adapts a string collector to take epoch-millisecond longs, formatting each one through the given
 * DateFormat before forwarding it.
 */
package presentation.feature.failure

import kotlinx.coroutines.flow.FlowCollector
import java.text.DateFormat
import java.util.Date

internal class DateFormatCollector(
    private val collector: FlowCollector<String>,
    private val format: DateFormat,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        collector.emit(format.format(Date(value)))
    }
}
