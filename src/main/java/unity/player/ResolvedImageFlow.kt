/*
 * Turns a live file path into a flow of UI image links; each collect goes through
 * ImageMappingCollector, which emits null when the path is null or the file can't be resolved.
 */
package unity.player

import app.flow.LiveValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pelvorix.domain.link.PureResolvedLink

class ResolvedImageFlow(
    private val source: LiveValue<String?>,
    private val viewModel: PlayerUnityViewModelImpl
) :
    Flow<PureResolvedLink?> {
    override suspend fun collect(collector: FlowCollector<PureResolvedLink?>) {
        source.collect(ImageMappingCollector(collector, viewModel))
    }
}
