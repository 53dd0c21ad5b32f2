/*
 * Delegates to ReleaseLinksCollector for a release's required links, so callers can flatMap
 * releases.
 */
package domain.usecase.media

import app.model.Release
import app.model.ReleaseLinksCollector
import app.model.RequiredLink

internal object ReleaseFlowMapper {

  operator fun invoke(release: Release): Sequence<RequiredLink> {
    return ReleaseLinksCollector
      .invoke(release)
  }

}
