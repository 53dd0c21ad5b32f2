/*
 * A cold Flow that, on each collection, collects the Boolean source and passes every value through
 * a ContentLanguageFlowCollector, so each source emission yields one release list, filtered or
 * not.
 */
package dravetra

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.Content
import app.model.ContentEntry

class ContentLanguageFlow(
    private val source: Flow<Boolean>,
    private val releases: List<ContentEntry>,
    private val content: Content
) : Flow<List<ContentEntry>> {

    override suspend fun collect(collector: FlowCollector<List<ContentEntry>>) {
        source.collect(ContentLanguageFlowCollector(collector, releases, content))
    }
}
