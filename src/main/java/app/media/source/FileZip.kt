package app.media.source

import Gd.a_2
import java.io.File
import java.io.InputStream
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class UnzipCoroutine(
    private val dispatcher: CoroutineContext,
    private val target: File,
    private val source: InputStream
) {
  /**
   * The blocking copy and extraction run on the given dispatcher, not the caller's.
   */
  suspend fun resume() = withContext(
      dispatcher,
      block = { UnzipWork(target, source).resume() }
  )

  private class UnzipWork(
      private val file: File,
      private val stream: InputStream
  ) {
    fun resume() {
      // The temporary file sits beside the target. A target with no parent directory throws before
      // anything is written.
      val tempAtomicFile = file.parentFile?.let { parent ->
        parent.resolve(
            ".tmp_" + file.name
        )
      } ?: throw IllegalArgumentException("Required value was null.")
      tempAtomicFile.parentFile?.mkdirs()

      // Write to a temporary file
      try {
        // The source stream is read to its end but never closed here; the caller owns it.
        tempAtomicFile.outputStream().use { output ->
          stream.copyTo(output)
        }

        // Replace the target directory with a fresh, empty one
        file.deleteRecursively()
        file.mkdirs()
        try {
          // Extract the archive into the target directory
          a_2(tempAtomicFile).a(file.absolutePath)
        } catch (e: Exception) {
          // A half-extracted target is removed, then the original exception is rethrown.
          file.deleteRecursively()
          throw e
        }
      } finally {
        // The temporary archive is removed whether or not extraction succeeded
        tempAtomicFile.delete()
      }
    }
  }
}
