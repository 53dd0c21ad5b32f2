package app.model

import kotlinx.coroutines.flow.FlowCollector
import link.Link

class ReleaseLinksCollector(private val release: Release) {

    /**
     * Emits every link of the release in order: the payload's own links, then subtitle links.
     */
    suspend operator fun invoke(collector: FlowCollector<RequiredLink>) {
        Companion.invoke(release).forEach { collector.emit(it) }
    }

    companion object {
        /**
         * The links of [release] in order: the payload's own links (the played or opened content,
         * required: a video's or audio's tracks and an audio's primary file, a web page's or game's
         * content), then its subtitle links (not required). Images are not among them.
         */
        operator fun invoke(release: Release): Sequence<RequiredLink> = sequence {
            // The payload's own links come first; they are the required ones
            when (val payload = release.payload) {
                is ContentEntry.Payload.Video -> payload.tracks.forEach { yield(requiredLink(it.link, true)) }
                is ContentEntry.Payload.Audio -> {
                    yield(requiredLink(payload.primaryUrl, true))
                    payload.tracks.forEach { yield(requiredLink(it.link, true)) }
                }
                is ContentEntry.Payload.WebPage -> yield(requiredLink(payload.contentUrl, true))
                is ContentEntry.Payload.Game -> yield(requiredLink(payload.contentUrl, true))
            }
            val subtitles = when (val payload = release.payload) {
                is ContentEntry.Payload.Video -> payload.subtitles
                is ContentEntry.Payload.Audio -> payload.subtitles
                else -> emptyList()
            }
            subtitles.forEach { yield(requiredLink(it.link, false)) }
        }

        private fun requiredLink(link: Link, isRequired: Boolean) = RequiredLink(link, isRequired)
    }
}
