/*
 * Runs the upstream, then applies the content's metadata language through the language action, and
 * returns the content even if that action fails non-fatally.
 */
package domain.usecase.media

import app.io.throwIfFatal
import app.model.Content

internal class ContentSetLanguageTap(
  private val upstream: suspend () -> Content,
  private val useCase: ContentSetUseCase
) {

  suspend operator fun invoke(): Content {
    val content = upstream()

    // Building the action is outside the try, so errors here propagate.
    val setContentLanguage = useCase
      .setContentLanguageUseCase(content.metadata.language)
    // Failures of the side effect are ignored unless fatal.
    try {
      setContentLanguage()
    } catch (e: Throwable) {
      e.throwIfFatal()
    }
    return content
  }
}
