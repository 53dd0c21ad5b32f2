package stage.sector

import app.stage.PlayerState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import presentation.widget.SectorModel
import presentation.widget.ViewStateBinder

/**
 * How a stage sector animates while it can play: a stage sector carries no focus animation of its own, so each
 * laid-out sector gets the binder's default (ViewStateBinder.DEFAULT_CONFIG); before a layout arrives nothing is emitted.
 */
class SectorWidgetFlow(private val layout: Flow<PlayerState.SectorLayout?>) : Flow<SectorModel> {
    override suspend fun collect(collector: FlowCollector<SectorModel>) =
        layout.filterNotNull().map { ViewStateBinder.DEFAULT_CONFIG }.collect(collector)
}
