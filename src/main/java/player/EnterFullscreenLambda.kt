/*
 * Yields the given button only when enabled is true and the view model allows fullscreen;
 * otherwise it yields null.
 */
package player

import app.model.Button

class EnterFullscreenLambda(
    private val viewModel: PlayerViewModelImpl,
) : suspend (Button, Boolean) -> Button? {

    override suspend fun invoke(button: Button, enabled: Boolean): Button? = when (enabled) {
        true -> when (viewModel.fullscreenAllowed) {
            true -> button
            else -> null
        }
        else -> null
    }
}
