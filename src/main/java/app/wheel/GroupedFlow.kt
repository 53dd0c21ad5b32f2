/*
 * Builds the links each WheelScene refers to: links from its next, previous and select sector
 * buttons, the holder link, the most common sector group link and each sector's own link.
 * GroupCollector hands a fresh set to a LinkCollector built from the view model's factory and
 * resolvers, adds the rest, then emits the set as a list.
 */
package app.wheel

import app.presentation.common.LinkCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import wheel.WheelScene

class GroupedFlow(
    private val upstream: Flow<WheelScene>,
    private val dependencies: WheelViewModelImpl,
) : Flow<List<Link>> {
    override suspend fun collect(collector: FlowCollector<List<Link>>) {
        val groupCollector = GroupCollector(collector, dependencies)
        upstream.collect(groupCollector)
    }

    private class GroupCollector(
        private val collector: FlowCollector<List<Link>>,
        private val dependencies: WheelViewModelImpl,
    ) : FlowCollector<WheelScene> {
        override suspend fun emit(value: WheelScene) {
            val wheelScene = value
            val vm = dependencies
            // A set, so a link reached twice is kept once, and the emitted list follows insertion
            // order.
            val allLinks: MutableSet<Link> = mutableSetOf()

            val linkCollector = LinkCollector(
                linkFactory = vm.linkFactory,
                buttonLinkResolver = vm.buttonLinkResolver,
                templateResolver = vm.templateResolver,
                links = allLinks,
            )
            linkCollector.addLinks(wheelScene.nextSectorButton)
            linkCollector.addLinks(wheelScene.prevSectorButton)
            linkCollector.addLinks(wheelScene.selectSectorButton)
            // The holder link is optional and skipped when null.
            wheelScene.config.holder.link?.let { allLinks.add(it) }

            // The group link shared by the most sectors; the first one wins on a tie.
            val groupPair = wheelScene.sectors
                .groupBy { it.info.groupLink }
                .map { entry -> entry.value.size to entry.key }
                .maxByOrNull { it.first }
                ?.second
            val links = linkCollector.links
            // Example: group links A, B, A give counts 2 and 1, so A is added. With no sectors, or
            // a null winning key, nothing is added.
            groupPair?.let { links.add(it) }

            // Sectors without their own link are dropped by mapNotNull.
            wheelScene.sectors.mapNotNull { it.info.link }.forEach { links.add(it) }

            collector.emit(allLinks.toList())
        }
    }
}
