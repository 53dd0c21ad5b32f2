package app.bookmark.sync

import androidx.media3.exoplayer.offline.Downloader

/**
 * Download and cancel reach the wrapped downloader unchanged.
 */
class DelegatingHandle(private val delegate: Downloader) : Downloader {
  // Removal is not forwarded to the wrapped downloader.
  override fun remove() = Unit
  override fun download(progressListener: Downloader.ProgressListener?) = delegate.download(progressListener)
  override fun cancel() = delegate.cancel()
}
