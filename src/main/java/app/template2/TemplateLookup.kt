/*
 * Maps a template key to a flow of text, using a registered flow when one exists and otherwise the
 * repository's flow for that key and resolver.size, wrapped so that placeholders are substituted.
 */
package app.template2

import app.template.TemplateData
import kotlinx.coroutines.flow.Flow

class TemplateLookup(
    private val flowsByKey: Map<String, Flow<String>>,
    private val sources: TemplateResolver,
    private val resolver: TemplateData,
    private val placeholders: List<String>
) : (String) -> Flow<String> {

    override fun invoke(key: String): Flow<String> {
        // Keys without a registered flow are loaded from the repository.
        return flowsByKey[key] ?: ResolvedTemplateFlow(
            sources.textRepository.find(resolver.size, key),
            placeholders
        )
    }
}
