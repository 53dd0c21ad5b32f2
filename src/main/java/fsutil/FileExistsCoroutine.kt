package fsutil

import android.content.Context
import java.io.IOException

/**
 * Returns true only if the asset opens, and the stream is closed at once.
 */
fun Context.fileExists(path: String): Boolean {
  val stream = try {
    assets.open(path)
  } catch (e: IOException) {
    return false
  }
  try {
    stream?.close()
  } catch (e: IOException) {
    // a failed close does not change that the asset exists
  }
  return true
}
