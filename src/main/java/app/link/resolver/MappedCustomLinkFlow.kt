/*
 * Turns a flow of root mounts into resolved links, emitting one for each mount in which the link
 * source can be found. Mounts for which linkInRootMountOrNull returns null are skipped silently.
 */
package app.link.resolver

import app.link.nav.copyLink
import app.model.RootMount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink

class MappedCustomLinkFlow(
    private val flow: Flow<RootMount>,
    private val resolver: LinkResolverImpl,
    private val linkSource: Link,
    private val fallbackSource: Link,
) : Flow<ResolvedLink> {
    override suspend fun collect(collector: FlowCollector<ResolvedLink>) {
        flow.collect { rootMount ->
            resolver.linkInRootMountOrNull(linkSource, rootMount)
                ?.let { fileLink ->
                    fileLink.copyLink(token = rootMount.locale, baseLink = fallbackSource)
                }.let {
                    if (it != null) {
                        collector.emit(it)
                    }
                }
        }
    }
}
