/*
 * Turns each upstream list of URIs into a text block with one "- uri" line per entry, writing None
 * for a null list and nothing after the heading for an empty one.
 */
package presentation.feature.failure

import android.net.Uri
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AssetSourcesFlow(val upstream: Flow<List<Uri>?>) : Flow<String> {

    override suspend fun collect(c: FlowCollector<String>) {
        upstream.collect(object : FlowCollector<List<Uri>?> {
            override suspend fun emit(v: List<Uri>?) {
                val sources = v?.joinToString(separator = "\n") { "- $it" }
                val message = "Extra asset sources:\n" + (sources ?: "None")
                c.emit(message)
            }
        })
    }

}
