/*
 * Runs the upstream content source, then stores that content through the holder repository, and
 * returns the content whether or not storing succeeds.
 */
package domain.usecase.media

import app.io.throwIfFatal
import app.model.Content
import domain.repository.ContentHolderRepository

internal class ContentSetHolderTap(
  private val upstream: suspend () -> Content,
  private val contentHolderRepository: ContentHolderRepository
) {

  suspend operator fun invoke(): Content {
    val content = upstream()
    // Building the action sits outside the try, so an exception from set itself reaches the
    // caller.
    val setContent = contentHolderRepository.set(content)
    // Failures of the side effect are ignored unless fatal.
    try {
      setContent()
    } catch (e: Throwable) {
      e.throwIfFatal()
    }
    return content
  }

}
