/*
 * Narrows a stage screen's sector bindings to those whose conditions hold, and streams the outcome
 * to the collector through a WheelSectorCollector.
 */
package stage

import app.content2.prepareCollector
import app.model.Result2
import app.model.toValue
import app.stage.StageScreen
import domain.usecase.media.foldByAnd
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class ScrollSectorFlatMap(private val stage: StageViewModelImpl) {
    /**
     * Conditions already folded give a fixed binding or null, while pending ones map their flow of
     * booleans to binding or null; all entries then go through iceFoldAsList.
     */
    suspend operator fun invoke(collector: FlowCollector<StageScreen>, wheelItemsV0: StageScreen) {
        // Each sector is kept only while its conditions hold
        val rsrc = wheelItemsV0.sectorBindings.map { sectorBinding ->
            when (val visibility = sectorBinding.conditions.foldByAnd(stage.variableScope)) {
                is Result2.Value -> Result2.Value(if (visibility.value) sectorBinding else null)
                is Result2.Pending -> visibility.flow
                    .map { isOk -> if (isOk) sectorBinding else null }
                    .toValue()
            }
        }
            .iceFoldAsList()

        // prepareCollector runs on the collector before any sector list is collected into it.
        prepareCollector(collector)
        rsrc.collect(WheelSectorCollector(collector))
    }
}
