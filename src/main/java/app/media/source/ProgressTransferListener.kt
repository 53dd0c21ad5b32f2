package app.media.source

import D0.B_2
import D0.i_2
import D0.l_2

/**
 * Reports transferred bytes as a fraction of the response's Content-Length.
 */
class ProgressTransferListener(
    private val onProgressChanged: (Float) -> Unit
) : B_2 {
  private var totalBytes: Int? = null
  private var bytesTransferred: Int = 0

  override fun a(
      source: i_2,
      dataSpec: l_2
  ) {
  }

  override fun b(
      source: i_2,
      dataSpec: l_2,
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
      source: i_2,
      dataSpec: l_2,
      isNetwork: Boolean
  ) {
  }

  override fun g(
      source: i_2,
      dataSpec: l_2,
      isNetwork: Boolean
  ) {
    // A missing, non-numeric or larger-than-Int length leaves this null, so only the initial 0 is
    // reported.
    this.totalBytes =
        source.i()["Content-Length"]?.firstOrNull()?.toIntOrNull()
    onProgressChanged(0f)
  }
}
