/*
 * Presents a flow of epoch-millisecond timestamps as a flow of date strings by wrapping each
 * collector in a DateFormatCollector that shares one format.
 */
package presentation.feature.failure

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.text.DateFormat

internal class DateStringFlow(
    private val content: Flow<Long>,
    private val format: DateFormat,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        content.collect(DateFormatCollector(collector, format))
    }
}
