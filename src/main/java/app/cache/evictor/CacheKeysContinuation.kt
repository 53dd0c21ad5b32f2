/*
 * Fetches the cache's key set inside the given coroutine context via FileIoUtils.runInContext.
 */
package app.cache.evictor

import androidx.media3.datasource.cache.Cache
import app.content2.FileIoUtils
import kotlin.coroutines.CoroutineContext

suspend fun getCacheKeys(context: CoroutineContext, cache: Cache): Set<String> =
    FileIoUtils.runInContext(context, { cache.keys })
