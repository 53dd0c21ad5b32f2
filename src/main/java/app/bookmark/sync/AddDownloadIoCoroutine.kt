package app.bookmark.sync

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.offline.DownloadHelper
import cache.CacheKeyInfo
import link.ResolvedLink

class AddDownloadIoCoroutine(
    private val manager: BookmarkDownloadManager
) {
    /**
     * Returns null unless the link is read over the network (a local one needs no download), so
     * callers must handle the case where no helper was built.
     */
    suspend operator fun invoke(item: ResolvedLink): DownloadHelper? {
        var helper: DownloadHelper? = null
        if (item.isRemote()) {
            val uri = Uri.parse(item.scheme)

            val key = CacheKeyInfo.cacheKey(
                CacheKeyInfo.of(item)
            )

            // The custom cache key makes cached data match the key computed for this link instead
            // of the URI.
            helper = DownloadHelper.forMediaItem(
                manager.context,
                MediaItem.Builder().setUri(uri).setCustomCacheKey(key).build()
            )
        }
        return helper
    }
}
