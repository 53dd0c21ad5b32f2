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
  private var totalBytes: Int? = null
  private var bytesTransferred: Int = 0

  override fun a(
      source: DataSource,
      dataSpec: DataSpec
  ) {
  }

  override fun b(
      source: DataSource,
      dataSpec: DataSpec,
      isNetwork: Boolean,
      bytesTransferred: Int
  ) {
    this.bytesTransferred += bytesTransferred
    val totalBytes = totalBytes
    // Without a usable total, nothing is reported. For example, 512 bytes of a 2048-byte response
    // reports 0.25.
    if (totalBytes != null && totalBytes != 0) {
      onProgressChanged(this.bytesTransferred.toFloat() / totalBytes)
    }
  }

  override fun c(
      source: DataSource,
      dataSpec: DataSpec,
      isNetwork: Boolean
  ) {
  }

  override fun g(
      source: DataSource,
      dataSpec: DataSpec,
      isNetwork: Boolean
  ) {
    // A missing, non-numeric or larger-than-Int length leaves this null, so only the initial 0 is
    // reported.
    this.totalBytes =
        source.i()["Content-Length"]?.firstOrNull()?.toIntOrNull()
    onProgressChanged(0f)
  }
}
