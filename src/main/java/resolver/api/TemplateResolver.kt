package resolver.api

import kotlinx.collections.immutable.PersistentMap

/**
 * One contributor to the diagnostics report: hands back the model it is given with its own
 * entries added.
 */
interface TemplateResolver {
    suspend fun resolve(model: PersistentMap<String, Any?>): PersistentMap<String, Any?>
}
