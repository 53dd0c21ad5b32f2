/*
 * Turns transfer callbacks into a progress fraction. The start callback takes the total from the
 * Content-Length header and reports 0. Each later chunk adds to a running count and reports the
 * count over the total.
 */
package app.media.source

import androidx.media3.datasource.TransferListener
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec

/**
 * Reports transferred bytes as a fraction of the response's Content-Length.
 */
class ProgressTransferListener(
    private val onProgressChanged: (Float) -> Unit
) : TransferListener {
  /**
   * Null when the header is missing or is not an Int, and then only the initial 0 is reported.
   */
  private var totalBytes: Int? = null
  private var bytesTransferred: Int = 0

  override fun onTransferInitializing(
      source: DataSource,
      dataSpec: DataSpec,
      isNetwork: Boolean
  ) {
  }

  override fun onBytesTransferred(
      source: DataSource,
      dataSpec: DataSpec,
      isNetwork: Boolean,
      bytesTransferred: Int
  ) {
    this.bytesTransferred += bytesTransferred
    val totalBytes = totalBytes
    // For example, 512 of 2048 bytes gives 0.25, and a zero total is skipped.
    if (totalBytes != null && totalBytes != 0) {
      onProgressChanged(this.bytesTransferred.toFloat() / totalBytes)
    }
  }

  override fun onTransferEnd(
      source: DataSource,
      dataSpec: DataSpec,
      isNetwork: Boolean
  ) {
  }

  override fun onTransferStart(
      source: DataSource,
      dataSpec: DataSpec,
      isNetwork: Boolean
  ) {
    this.totalBytes =
        source.responseHeaders["Content-Length"]?.firstOrNull()?.toIntOrNull()
    onProgressChanged(0f)
  }
}
