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
    return DataSpec(
        fileUri,
        0L,
        1,
        null,
        emptyMap(),
        0L,
        -1L,
        cacheKey,
        4,
        null
    )
  }
}
