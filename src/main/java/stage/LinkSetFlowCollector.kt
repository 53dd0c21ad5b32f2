/*
 * Collapses the item links of each screen into a list without duplicates before forwarding it.
 */
package stage

import app.stage.StageScreen
import kotlinx.coroutines.flow.FlowCollector
import link.Link

class LinkSetFlowCollector<T>(
    private val downstream: FlowCollector<List<Link>>,
    private val viewModel: StageViewModelImpl,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val it = value as StageScreen

        // mutableSetOf keeps insertion order, and a fresh set per screen keeps screens
        // independent.
        val linkSet: MutableSet<Link?> = mutableSetOf()

        // Distinct links of all items, in order of first appearance
        val linkList = it.items.mapNotNull { it.sectorDetails.link }
        // E.g. item links A, null, B, A become [A, B, A] after mapNotNull and then {A, B} here.
        linkSet.addAll(linkList)
        // Nulls were already dropped by mapNotNull, so this only narrows the type to List<Link>.
        val links = linkSet.filterNotNull()

        downstream.emit(links)
    }
}
