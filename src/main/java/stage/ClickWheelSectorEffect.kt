/*
 * Opens the navigation flow for the item's link and args in the stage's variable scope, with no
 * result variable; a non-null first result is emitted as a sector selection request.
 */
package stage

import app.content2.firstIfOrError
import app.navigation.NavigationFlowFactory

class ClickWheelSectorEffect(
    private val stage: StageViewModelImpl,
    private val data: StageItemUi.Navigation
) {
    suspend operator fun invoke() {
        NavigationFlowFactory.create(
            stage.variableScope,
            data.navigationLink,
            data.navigationArgs,
            resultVariable = null
        ).firstIfOrError()
            ?.let { sectorId -> stage.sectorSelectionRequests.emit(sectorId) }
    }
}
