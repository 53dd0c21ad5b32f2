/*
 * Records the cache storage type, the cache directory's absolute path, and its total and usable
 * space under the cache key.
 */
package diagnostics

import app.domain.CacheStorageLocationUseCase
import java.io.File
import kotlinx.collections.immutable.PersistentMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import resolver.api.TemplateResolver

class CacheDiagnosticsCollector(
    private val cacheStorageLocationFlowUseCase: CacheStorageLocationUseCase,
    private val cacheStorageDir: File,
) : TemplateResolver {
    override suspend fun resolve(json: PersistentMap<String, Any?>): PersistentMap<String, Any?> {
        // Runs on the IO dispatcher because totalSpace and usableSpace query the file system. Both
        // return 0 when the path names no partition.
        return withContext(Dispatchers.IO) {
            val basic = buildMap {
                put("storageType", cacheStorageLocationFlowUseCase().first().name.lowercase())
                put("storagePath", cacheStorageDir.absolutePath)
                put("storageTotalSpaceBytes", cacheStorageDir.totalSpace)
                put("storageUsableSpaceBytes", cacheStorageDir.usableSpace)
            }
            json.put("cache", basic)
        }
    }
}
