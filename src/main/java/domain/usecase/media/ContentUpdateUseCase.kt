package domain.usecase.media

import app.io.throwIfFatal
import app.model.Content
import app.album2.Release
import app.model.updateId
import java.util.UUID

internal class ContentUpdateUseCase(
  private val contentSetUseCase: ContentSetUseCase,
  private val contentGetUseCase: ContentGetUseCase
) {

  operator fun invoke(): suspend () -> Content {
    return contentGetUseCase()
      .mapEffect(ContentUpdateMetadataMapper::invoke)
      .let { ContentUpdateFlatTap(it, contentSetUseCase)::invoke }
  }

  private object ContentUpdateMetadataMapper {

    operator fun invoke(
      i: Content
    ): Content {
      // One fresh id is written to the metadata and to every release, so all of them carry the
      // same value.
      val s = UUID.randomUUID().toString()

      return Content(
        metadata = Content.Metadata.updateId.set(
          i.metadata,
          s
        ),
        releases = i
          .releases
          .map { releaseEntry: Release ->
            Release.updateId
              .set(
                releaseEntry,
                s
              )
          }
      )
    }
  }

  private class ContentUpdateFlatTap(
    private val upstream: suspend () -> Content,
    private val contentSetUseCase: ContentSetUseCase
  ) {

    suspend operator fun invoke(): Content {
      val content = upstream()

      // Failures anywhere in the set chain are ignored unless fatal, so the caller still gets the
      // content with its new id.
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
