/*
 * A cold flow of preview image links: each collect subscribes to the download state source again
 * and filters it through PreviewLinkCollector.
 */
package unity.player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link

class PreviewLinkFlow(private val source: Flow<UnityDownloadState>) : Flow<Link> {
    override suspend fun collect(collector: FlowCollector<Link>) {
        source.collect(PreviewLinkCollector(collector))
    }
}
