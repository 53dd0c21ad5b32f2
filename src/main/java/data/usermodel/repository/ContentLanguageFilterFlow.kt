/*
 * Turns a stored integer preference into a three-state filter flag, re-emitting whenever the
 * preference flow emits.
 */
package data.usermodel.repository

import app.keyvalue.PreferenceEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class ContentLanguageFilterFlow(private val source: PreferenceEntry<Int>) : Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        source.map {
            // A negative value means the filter was never set.
            when {
                it < 0 -> null
                // Zero maps to false, and any positive value, such as 3, maps to true.
                it == 0 -> false
                else -> true
            }
        }.collect(collector)
    }
}
