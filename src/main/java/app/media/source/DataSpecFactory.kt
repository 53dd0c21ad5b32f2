package app.media.source

import androidx.media3.datasource.DataSpec
import android.net.Uri

/**
 * Builds the spec that reads a whole file from its start, stored under the given cache key.
 */
object DataSpecFactory {

  /**
   * Only fileUri and cacheKey vary; every other argument is the same for all callers.
   */
  fun createDataSpec(fileUri: Uri, cacheKey: String): DataSpec {
    return DataSpec.Builder()
        .setUri(fileUri)
        .setUriPositionOffset(0L)
        .setHttpMethod(1)
        .setHttpBody(null)
        .setHttpRequestHeaders(emptyMap())
        .setPosition(0L)
        .setLength(-1L)
        .setKey(cacheKey)
        .setFlags(4)
        .setCustomData(null)
        .build()
  }
}
