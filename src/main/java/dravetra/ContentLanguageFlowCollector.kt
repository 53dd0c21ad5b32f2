/*
 * Maps each Boolean to a release list: true keeps entries whose language equals the content's
 * metadata language, in order, and false emits the list unchanged.
 */
package dravetra

import kotlinx.coroutines.flow.FlowCollector
import app.model.Content
import app.model.ContentEntry

class ContentLanguageFlowCollector(
    private val collector: FlowCollector<List<ContentEntry>>,
    private val releases: List<ContentEntry>,
    private val content: Content
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        collector.emit(
            if (value) releases.filter { it.language == content.metadata.language } else releases
        )
    }
}
