package app.gallery

import app.io.throwIfFatal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import link.ResolvedLink
import app.link.nav.linkToFile
import app.util.either.getOrThrow
import java.io.IOException
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Processes every item whose extension has options in [archive]: the file is either moved to the
 * new extension or converted, in which case the original is deleted afterwards.
 */
class ConvertWebArchiveImages(
  private val source: ResolvedLink,
  private val archive: WebArchiveGet,
) {

  /** Processes [items] one after another and returns [source]. */
  suspend fun convertWebArchiveImagesIfAny(items: List<ResolvedLink>): ResolvedLink {
    // Both chains are eager, so every URL, file and converter is resolved before any step runs. A
    // failure there throws before any file is touched.
    items
      .mapNotNull { link ->
        val extension = link.url.substringAfterLast('.')
        // The extension is the text after the last '.', so "a/b.webp" looks up "webp". Items
        // without an entry are skipped.
        archive.optionsByFormat[extension]?.let { options ->
          link to options
        }
      }
      .map { (link, media) ->
        val newLink = archive.linkFactory.source.parseUrl(
          "${link.url.removeSuffix(link.url.substringAfterLast('.'))}${media.format}"
        ).getOrThrow()
        val originalFile = link.linkToFile().getOrThrow()
        val newFile = newLink.linkToFile().getOrThrow()
        if (media.moveOnly) {
          suspend {
            withContext(Dispatchers.IO) {
              newFile.delete()
              newFile.parentFile?.mkdirs()
              // renameTo signals failure only by returning false, so that case is turned into an
              // exception.
              if (!originalFile.renameTo(newFile)) throw IOException()
            }
          }
        } else {
          requireNotNull(archive.fileConverterProcessor.getOrNull(
            originalFile,
            newFile,
          )).let { step ->
            suspend {
              // If the conversion throws, the original is kept because the delete below is never
              // reached.
              val result = step()
              // Failing to delete the original does not fail the conversion.
              try {
                withContext(EmptyCoroutineContext) { originalFile.delete() }
              } catch (e: Throwable) {
                // Fatal errors still propagate.
                e.throwIfFatal()
              }
              result
            }
          }
        }
      }.forEach { it() }
    return source
  }
}
