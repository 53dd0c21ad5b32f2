/*
 * A ReleaseProcessor that binds a release list to the language filter setting by wrapping the
 * setting's enabledFlow in a ContentLanguageFlow, so the list is refiltered whenever the setting
 * emits.
 */
package dravetra

import kotlinx.coroutines.flow.Flow
import app.model.Content
import app.model.ContentEntry
import app.settings.ContentLanguageFilterEnabledFlowUseCase as ContentLanguageFilterFlow

class ContentLanguageReleaseProcessor(
    private val contentLanguageFilterEnabledFlowUseCase: ContentLanguageFilterFlow
) : ReleaseProcessor {

    override fun process(content: Content, releases: List<ContentEntry>): Flow<List<ContentEntry>> {
        val source = contentLanguageFilterEnabledFlowUseCase.enabledFlow
        return ContentLanguageFlow(source, releases, content)
    }
}
