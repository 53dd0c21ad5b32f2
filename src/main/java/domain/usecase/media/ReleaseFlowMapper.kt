package domain.usecase.media

import app.album2.Release
import app.model.ReleaseLinksCollector

/**
 * Adapter so ReleaseLinksCollector can be passed to flatMap as a function reference.
 */
internal object ReleaseFlowMapper {

  operator fun invoke(release: Release): Sequence<RequiredLink> {
    return ReleaseLinksCollector
      .invoke(release)
  }

}
