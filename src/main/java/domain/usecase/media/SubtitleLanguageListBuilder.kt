package domain.usecase.media

import app.album2.Release

internal object SubtitleLanguageListBuilder {

  // Languages of the release, then the languages of its subtitles once loaded.
  operator fun invoke(
    release: Release
  ): Sequence<String> = sequence {
    yieldAll(release.languages)
    ((release.state as? Release.State.Loaded)?.subtitles ?: emptyList())
      .forEach {
        yield(it.language)
      }
  }

}
