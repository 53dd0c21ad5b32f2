/*
 * Exposes the content-language UI lists as web option lists by collecting the upstream through
 * LanguageOptionCollector, giving one output per upstream emission.
 */
package app.settings2

import app.mailerror.ContentLanguageUi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LanguageOptionFlow(
    private val upstream: Flow<List<ContentLanguageUi>>,
) : Flow<List<WebUiNode.ValueWrapper<String>>> {
    override suspend fun collect(collector: FlowCollector<List<WebUiNode.ValueWrapper<String>>>) {
        upstream.collect(LanguageOptionCollector(collector))
    }
}
