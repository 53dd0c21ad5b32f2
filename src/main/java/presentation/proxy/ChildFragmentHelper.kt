package presentation.proxy

import flowops.asFlowSource
import flowops.mapWith
import flows.SourceFlow
import mappedflows.MappedFlowSource
import galtevio.ResourceLinkFlow
import galtevio.ResourceLoader
import galtevio.ResourceLoaderFlow

/** The member of ChildFragmentHelper that nothing calls (its lines unchanged; moved aside, listed). */
object ChildFragmentHelper {

	fun SourceFlow.buildLoaderFlow(loader: ResourceLoader, linkGetter: (Any?) -> Any?, buttonGetter: (Any?) -> Any?): MappedFlowSource {
		return mapWith(asFlowSource(ResourceLinkFlow(this, linkGetter, buttonGetter)), ResourceLoaderFlow(null, loader))
	}
}
