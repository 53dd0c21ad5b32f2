/*
 * Adds the key-value store's "essential" entry to the diagnostics map under the key abTests.
 */
package diagnostics

import domain.repository.KeyValueStore
import kotlinx.collections.immutable.PersistentMap
import kotlinx.coroutines.flow.first
import resolver.api.TemplateResolver

class AbTestsDiagnosticsCollector(
    private val abTestingRepository: KeyValueStore,
) : TemplateResolver {
    override suspend fun resolve(json: PersistentMap<String, Any?>): PersistentMap<String, Any?> {
        // Only the first emission is read, and a null value is replaced by the orEmpty default.
        val tests = abTestingRepository.get("essential").first().orEmpty()
        return json.put("abTests", tests)
    }
}
