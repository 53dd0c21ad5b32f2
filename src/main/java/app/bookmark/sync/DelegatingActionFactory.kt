/*
 * Wraps each downloader built by the default factory in a DelegatingHandle, so download and cancel
 * go to the real downloader while remove does nothing.
 */
package app.bookmark.sync

import androidx.media3.exoplayer.offline.DefaultDownloaderFactory
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.Downloader
import androidx.media3.exoplayer.offline.DownloaderFactory

class DelegatingActionFactory(delegate: DefaultDownloaderFactory) : DownloaderFactory {
  private val delegate: DownloaderFactory = delegate

  override fun createDownloader(action: DownloadRequest): Downloader = DelegatingHandle(delegate.createDownloader(action))
}
