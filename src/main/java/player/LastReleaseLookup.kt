/*
 * Finds the pair whose entry id matches the given release and awaits the first value of its flow;
 * with no match it returns null.
 */
package player

import app.content2.awaitFirst
import kotlinx.coroutines.flow.Flow
import app.model.ContentEntry

class LastReleaseLookup(private val release: ContentEntry) {
  suspend fun invoke(releases: List<Pair<ContentEntry, Flow<Any?>>>): Any? {
    val match = releases.firstOrNull { it.first.id == release.id } ?: return null
    return match.second.awaitFirst()
  }
}
