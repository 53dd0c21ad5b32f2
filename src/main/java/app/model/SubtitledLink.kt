/*
 * Pairs a Link with an optional preview and subtitles. The one-argument constructor gives no
 * preview and no subtitles.
 */
package app.model

import link.Link

class SubtitledLink(val preview: Link?, val link: Link, val subtitles: List<Subtitle>) {
    constructor(link: Link) : this(null, link, emptyList())
}
