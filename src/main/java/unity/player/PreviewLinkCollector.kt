/*
 * Passes on only the non-null preview image links from download states; a state whose link is null
 * is dropped, not emitted as null.
 */
package unity.player

import kotlinx.coroutines.flow.FlowCollector
import link.Link

class PreviewLinkCollector(private val collector: FlowCollector<Link>) :
    FlowCollector<UnityDownloadState> {
    override suspend fun emit(value: UnityDownloadState) {
        val link = (value as? UnityDownloadState.PreviewImageHolder)?.previewImageLink
        if (link != null)
            collector.emit(link)
    }
}
