/*
 * Lists the subtitle languages of a release state's release through SubtitleLanguageListBuilder.
 */
package domain.usecase.media

import app.model.ReleaseState

internal object SubtitleLanguageStateMapper {

  operator fun invoke(
    releaseState: ReleaseState
  ): Sequence<String> {
    return SubtitleLanguageListBuilder(
      release = releaseState.release
    )
  }

}
