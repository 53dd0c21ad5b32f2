package app.bookmark.sync

import android.content.Context
import link.LinkResolver

/**
 * Supplies the context for DownloadHelper and DownloadService calls.
 */
class BookmarkDownloadManager(
    val context: Context,
    val linkResolver: LinkResolver
)
