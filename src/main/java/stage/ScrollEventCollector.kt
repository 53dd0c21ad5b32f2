/*
 * Handles each scroll event by suspending on the stage's wheel-enabled state through awaitValue.
 */
package stage

import app.flow3.awaitValue

class ScrollEventCollector(private val stage: StageViewModelImpl) {
    suspend operator fun invoke(event: StageScrollEvent) {
        stage.wheelEnabledState.awaitValue()
    }
}
