/*
 * Decodes a tri-state Int preference into Boolean?. Collecting UnityEnabledFlow collects the entry
 * through UnityEnabledCollector, which maps each stored Int.
 */
package data.usermodel.repository

import app.keyvalue.PreferenceEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UnityEnabledFlow(
    private val upstream: PreferenceEntry<Int>
) : Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) =
        upstream.collect(UnityEnabledCollector(collector))
}

class UnityEnabledCollector(
    private val result: FlowCollector<Boolean?>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        result.emit(
            when {
                // Any negative reads as null, not only the -1 default, and any positive such as 2
                // reads as true.
                value < 0 -> null
                value == 0 -> false
                else -> true
            }
        )
    }
}
