/*
 * Decodes the analytics opt-out Int into Boolean?. UserAnalyticsOptOutCollector maps negatives to
 * null, 0 to false and anything else to true, passing the opt-out sense through unchanged.
 */
package data.usermodel.repository

import app.keyvalue.PreferenceEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserAnalyticsOptOutFlow(
    private val upstream: PreferenceEntry<Int>
) : Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) =
        upstream.collect(UserAnalyticsOptOutCollector(collector))
}

class UserAnalyticsOptOutCollector(
    private val result: FlowCollector<Boolean?>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        result.emit(
            when {
                value < 0 -> null
                value == 0 -> false
                else -> true
            }
        )
    }
}
