/*
 * Emits every link a release uses into a flow collector, flagging which links are required. The
 * source's own links go out first, then an optional dependent link, then one link per subtitle.
 * Only links from the first block can be marked required.
 */
package app.model

import kotlinx.coroutines.flow.FlowCollector
import link.Link

class ReleaseLinksCollector(private val release: Release) {

    suspend operator fun invoke(collector: FlowCollector<RequiredLink>) {
        // The source's own links come first; the first one of each source is the required one
        when (val source = release.source) {
            is Release.Source.Direct -> collector.emitLink(source.link, true)
            is Release.Source.Chained -> {
                collector.emitLink(source.first, true)
                collector.emitLink(source.second, false)
            }
            is Release.Source.Linked -> {
                collector.emitLink(source.first, true)
                collector.emitLink(source.second, false)
            }
            is Release.Source.Alternate -> collector.emitLink(source.link, true)
        }
        // Dependent and Subtitled are checked apart from the when and from each other, so both may
        // add links. A null dependent link is skipped, and all these extra links are optional.
        val source = release.source
        if (source is Release.Source.Dependent) {
            source.link?.let { collector.emitLink(it, false) }
        }
        if (source is Release.Source.Subtitled) {
            source.subtitles.forEach { collector.emitLink(it.link, false) }
        }
    }

    private suspend fun FlowCollector<RequiredLink>.emitLink(link: Link, isRequired: Boolean) {
        emit(RequiredLink(link, isRequired))
    }
}
