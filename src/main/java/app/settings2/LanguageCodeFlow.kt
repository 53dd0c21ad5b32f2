/*
 * Adapts a flow of string sets into a flow of LanguageCode lists by collecting the upstream
 * through LanguageCodeCollector.
 */
package app.settings2

import app.model.LanguageCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LanguageCodeFlow(
    private val upstream: Flow<Set<String>>,
) : Flow<List<LanguageCode>> {
    override suspend fun collect(collector: FlowCollector<List<LanguageCode>>) {
        upstream.collect(LanguageCodeCollector(collector))
    }
}
