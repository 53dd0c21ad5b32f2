/*
 * Handles the navigation button. Hidden controls close the screen; otherwise the first stateFlow
 * value chooses between hiding the controls and closing.
 */
package player

import app.content2.CoroutineUtils

class NavigationButtonSuspend(private val viewModel: PlayerViewModelImpl) {
  suspend fun invoke() {
    if (viewModel.controlsVisible.value != true) {
      viewModel.closeScreen()
      return
    }
    if (CoroutineUtils.awaitFirst(viewModel.stateFlow)) {
      viewModel.setControlsVisible(false)
    } else {
      viewModel.closeScreen()
    }
  }
}
