/*
 * A ReleaseProcessor that ignores the content and returns a DraftReleaseFlow driven by the draft
 * setting flow, so true emits all releases and false keeps only entries whose busy is true.
 */
package dravetra

import kotlinx.coroutines.flow.Flow
import app.model.Content
import app.model.ContentEntry
import app.settings.DefaultFalseFlowProviderJ

class DraftReleaseProcessor(
    private val draftEnabledFlowUseCase: DefaultFalseFlowProviderJ
) : ReleaseProcessor {

    override fun process(content: Content, releases: List<ContentEntry>): Flow<List<ContentEntry>> {
        return filterDrafts(releases)
    }

    fun filterDrafts(release: List<ContentEntry>): Flow<List<ContentEntry>> {
        val source = draftEnabledFlowUseCase.invoke()
        return DraftReleaseFlow(source, release)
    }
}
