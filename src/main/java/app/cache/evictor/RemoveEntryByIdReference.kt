package app.cache.evictor

import androidx.media3.datasource.cache.Cache
import app.content2.FlowCollectUtils

// Looks up every span cached under the id, then removes each of them from the cache.
fun Cache.removeEntryByIdIo(entryId: String) =
    FlowCollectUtils.andThen({ getCachedSpans(entryId) }, { keys ->
        for (entry in keys) {
            // An id with no cached spans leaves this loop with nothing to remove.
            removeSpan(entry)
        }
    })
