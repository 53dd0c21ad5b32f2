/*
 * Resolves the screen through the lazily created provider on the first call. If controls
 * visibility is still unset, it seeds the value: true for fullscreen display mode, false
 * otherwise.
 */
package player

import player.screen.DisplayMode
import player.screen.GenericPlayerScreen

class PlayerSourceJob(
    private val viewModel: PlayerViewModelImpl,
    private val actionProvider: Lazy<suspend () -> GenericPlayerScreen>
) {

    suspend fun execute() {
        actionProvider.value().let { screen ->
            if (viewModel.controlsVisible.value == null) {
                viewModel.controlsVisible.value = screen.displayMode is DisplayMode.DisplayModeFullscreen
            }
        }
    }

}
