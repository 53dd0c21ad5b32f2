package domain.usecase.media

import app.model.ContentEntry
import app.model.Release

internal object SubtitleLanguageListBuilder {

  // The languages of the release's subtitles (a video's or an audio's; other payloads have none).
  operator fun invoke(
    release: Release
  ): Sequence<String> = sequence {
    val payload = release.payload
    ((payload as? ContentEntry.Payload.Video)?.subtitles ?: (payload as? ContentEntry.Payload.Audio)?.subtitles ?: emptyList())
      .forEach {
        yield(it.language)
      }
  }

}
