/*
 * Converts each GridSceneModel into a list of links. The links come from its musicLink's
 * subLinkMap after the view model's buttonLinkResolver filters them. Each upstream model yields
 * exactly one list, which may be empty.
 */
package app.grid.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import grid.scene.GridSceneModel

class LinkListFlow(
    private val upstream: Flow<GridSceneModel>,
    private val viewModel: GridViewModelImpl
) : Flow<List<Link>> {
    override suspend fun collect(collector: FlowCollector<List<Link>>) {
        upstream.collect(LinkListFlowCollector(collector, viewModel))
    }

    private class LinkListFlowCollector(
        private val collector: FlowCollector<List<Link>>,
        private val viewModel: GridViewModelImpl
    ) : FlowCollector<GridSceneModel> {
        override suspend fun emit(value: GridSceneModel) {
            val gridSceneModel = value
            val gridViewModel = viewModel

            // Distinct, non-null links resolved from the model's button, in order
            val links = mutableSetOf<Link>()
            // The resolver is read from the view model on every emission, not once at
            // construction.
            val resolver = gridViewModel.buttonLinkResolver
            val musicLink = gridSceneModel.musicLink

            // With no musicLink, resolution is skipped and an empty list is still emitted.
            if (musicLink != null) {
                val resolver2 = resolver
                for (obj in resolver2.filterGranted(musicLink.subLinkMap)) {
                    // The set keeps first insertion order and drops repeats, so two equal links
                    // produce one entry.
                    if (obj != null) links.add(obj)
                }
            }
            // The emitted value is a new list, separate from the working set.
            val linksList = links.toList()

            collector.emit(linksList)
        }
    }
}
