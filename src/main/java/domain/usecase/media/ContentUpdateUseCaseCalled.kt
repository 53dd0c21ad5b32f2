package domain.usecase.media

import app.io.throwIfFatal
import app.model.Content

internal class ContentUpdateUseCase(
  private val contentSetUseCase: ContentSetUseCase,
  private val contentGetUseCase: ContentGetUseCase
) {

  operator fun invoke(): suspend () -> Content {
    return contentGetUseCase()
      .let { ContentUpdateFlatTap(it, contentSetUseCase)::invoke }
  }

  private class ContentUpdateFlatTap(
    private val upstream: suspend () -> Content,
    private val contentSetUseCase: ContentSetUseCase
  ) {

    suspend operator fun invoke(): Content {
      val content = upstream()

      // Failures anywhere in the set chain are ignored unless fatal, so the caller still gets the
      // content.
      val setContent = contentSetUseCase.invoke(content)
      // Failures of the side effect are ignored unless fatal.
      try {
        setContent()
      } catch (e: Throwable) {
        e.throwIfFatal()
      }
      return content
    }

  }

}
