/*
 * Contract for turning a content's releases into a flow of lists.
 */
package dravetra

import kotlinx.coroutines.flow.Flow
import app.model.Content
import app.model.ContentEntry

interface ReleaseProcessor {
    fun process(content: Content, releases: List<ContentEntry>): Flow<List<ContentEntry>>
}
