package stage

import app.stage.StageScreen
import button.ButtonLinkResolver
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.LinkFactory
import app.template2.TemplateResolver

class LinkSetFlowCollector<T>(
    private val downstream: FlowCollector<List<Link>>,
    private val viewModel: StageViewModelImpl,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val it = value as StageScreen

        // An insertion-ordered set: links equal to an earlier one are dropped, so A, B, A yields
        // [A, B].
        val linkSet: MutableSet<Link?> = mutableSetOf()
        val linkFactory: LinkFactory = viewModel.linkFactory
        val buttonLinkResolver: ButtonLinkResolver = viewModel.buttonLinkResolver
        val templateResolver: TemplateResolver = viewModel.templateResolver

        // Distinct links of all items, in order of first appearance
        val linkList = it.items.mapNotNull { it.linkHolder.link }
        linkSet.addAll(linkList)
        val links = linkSet.filterNotNull()

        // Emits an empty list when no item holds a link.
        downstream.emit(links)
    }
}
