/*
 * Serves generated preview bytes as a Media3 data source. open turns the URI into a link, blocks
 * until a preview is generated, and then opens an in-memory byte source on it with the same
 * DataSpec. read forwards to that source and counts the bytes, and close ends the transfer. The
 * nested factory makes a new instance for each request.
 */
package data.preview

import android.net.Uri
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import app.io.bindBlocking
import app.link.nav.copyLink
import app.serial.PreviewGenerator
import link.LinkSource
import app.util.either.getOrThrow
import java.io.IOException

class PreviewDataSource(private val linkFactory: LinkSource, private val generator: PreviewGenerator) :
  BaseDataSource(true) {
  private var uri: Uri? = null
  private var upstream: ByteArrayDataSource? = null

  override fun open(dataSpec: DataSpec): Long {
    // Cleared first so that a failed open leaves no upstream, and close then does not call
    // transferEnded.
    upstream = null
    val uri = dataSpec.uri
    this.uri = uri
    // transferInitializing runs before the blocking parse and generation, and transferStarted runs
    // only after both succeed.
    transferInitializing(dataSpec)
    val link = linkFactory.source.parseUrl(uri.toString()).getOrThrow()
    // A null preview (none could be made) fails the open like a generation error.
    val previewBytes = generator.getPreviewIo(link.copyLink()).bindBlocking().getOrThrow() ?: throw IOException("No preview for $uri")
    transferStarted(dataSpec)
    // The byte source applies the DataSpec's position and length, and the length it returns is
    // what this open returns.
    return ByteArrayDataSource(previewBytes)
      .also { upstream = it }
      .open(dataSpec)
  }

  override fun close() {
    try {
      upstream?.close()
    } finally {
      // transferEnded is paired with transferStarted and runs only when open got far enough to set
      // upstream.
      if (upstream != null) {
        transferEnded()
      }
      upstream = null
    }
  }

  override fun getUri(): Uri? {
    return uri
  }

  override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
    // Reading before a successful open, or after close, throws.
    val source = upstream ?: throw IOException()
    val bytesRead = source.read(buffer, offset, readLength)
    // Only positive counts are reported; the negative end-of-input result is passed through
    // unchanged.
    if (bytesRead > 0) {
      bytesTransferred(bytesRead)
    }
    return bytesRead
  }

  class PreviewDataSourceFactory(
    private val linkFactory: LinkSource,
    private val generator: PreviewGenerator,
  ) : DataSource.Factory {
    override fun createDataSource(): DataSource {
      return PreviewDataSource(linkFactory, generator)
    }
  }
}
