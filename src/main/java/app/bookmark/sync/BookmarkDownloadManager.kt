package app.bookmark.sync

import android.content.Context
import app.io.EffectMapContinuation
import link.Link
import link.LinkResolver

/**
 * Supplies the context for DownloadHelper and DownloadService calls.
 */
class BookmarkDownloadManager(
    val context: Context,
    val linkResolver: LinkResolver
) {
    /** Downloads [links] (each resolved and handed to the download service) with [name] as their content id. */
    fun requestDownload(name: String, links: List<Link>): EffectMapContinuation = RequestDownloadCoroutine(links, this, name)

    /** Removes the downloads with these request ids. */
    fun removeDownloads(ids: List<String>): EffectMapContinuation = RemoveDownloadCoroutine(ids, this)
}
