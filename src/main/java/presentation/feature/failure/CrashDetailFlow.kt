/*
 * Appends the cause chain text from describeCauses to every upstream string; the same cause,
 * passed at construction, is described again for each emission.
 */
package presentation.feature.failure

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CrashDetailFlow(val upstream: Flow<String>,
                      val cause: Throwable) : Flow<String> {

    override suspend fun collect(c: FlowCollector<String>) {
        upstream.collect(object : FlowCollector<String> {
            override suspend fun emit(v: String) {
                val message = v + "\n\nThe steps that has lead to the crash:\n" + describeCauses(cause)
                c.emit(message)
            }
        })
    }
}
