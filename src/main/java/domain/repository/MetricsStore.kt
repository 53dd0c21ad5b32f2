/*
 * Exposes all metrics as a keyed Double map; setMetric returns a deferred write.
 */
package domain.repository

import kotlinx.coroutines.flow.Flow

interface MetricsStore {
    val all: Flow<Map<String, Double>>
    fun getMetric(key: String): suspend () -> Unit
    fun setMetric(key: String, value: Double): suspend () -> Unit
}
