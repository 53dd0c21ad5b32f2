/*
 * Hides the controls when they are visible and otherwise enables fullscreen, reading the view
 * model's current visibility once.
 */
package player

class FullscreenToggleLambda(
    private val viewModel: PlayerViewModelImpl,
) : suspend () -> Unit {

    override suspend operator fun invoke() {
        return when (viewModel.controlsVisible.value) {
            true -> viewModel.setControlsVisible(false)
            else -> viewModel.enableFullscreen()
        }
    }
}
