/*
 * Writes the screen's auto-play mode into playerError, but only while that value is still null.
 */
package player

import player.screen.GenericPlayerScreen

object PlayerStateCollector {
    suspend fun run(viewModel: PlayerViewModelImpl, block: Lazy<suspend () -> GenericPlayerScreen>) {
        // The block is evaluated on every run, even when playerError is already set.
        val screen = block.value()
        if (viewModel.playerError.value == null) {
            viewModel.playerError.value = screen.autoPlayMode
        }
    }
}
