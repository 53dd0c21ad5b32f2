package domain.usecase.media

import app.model.Content
import app.album2.Release
import app.model.updateId
import java.util.UUID

// Moved aside from ContentUpdateUseCase, lines unchanged: another version's update-id stamp
// (Content.Metadata and ContentEntry have no updateId field); stays out of the build.
internal class ContentUpdateUseCaseInternals {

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
}
