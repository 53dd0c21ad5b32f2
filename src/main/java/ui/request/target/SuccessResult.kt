/*
 * Describes a finished image load: the image and request, the data source, the memory and disk
 * cache keys, and sampling and placeholder-cache flags.
 */
package ui.request.target

import app.core.ImageSource
import cache.memory.MemoryCache
import source.DataSource

public data class SuccessResult(
    override val image: ImageSource,
    override val request: ModuleFlag,
    val dataSource: DataSource,
    val memoryCacheKey: MemoryCache.Key?,
    val diskCacheKey: String?,
    val isSampled: Boolean,
    val isPlaceholderCached: Boolean,
) : ImageResult
