package app.navigation

import app.model.Button
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * [ShuffleButtonComponent] backed by a local shuffle mode state. A click plays the
 * sound effect that fits the new state.
 */
public class ShuffleButtonComponentImpl(
    scope: CoroutineScope,
    private val shuffleModeState: MutableStateFlow<Boolean>,
    button: Flow<Button?>,
    enabled: Flow<Boolean>,
    playSoundEffect: suspend () -> ((Boolean) -> Unit)?
): ShuffleButtonComponent {

    /**
     * Handles a click on the shuffle button.
     */
    private val clickHandler: () -> Unit =
            scope.async { playSoundEffectDeferred(playSoundEffect) }
                    .let { soundEffect ->
                        {
                            // Computed before launching, so the sound matches this click's toggled
                            // value even if another click lands first.
                            val newState = !shuffleModeState.value
                            // Launched rather than awaited, so a click never blocks on loading;
                            // every click awaits the one deferred started at construction.
                            scope.launch { shuffleButtonClickCoroutine(soundEffect, newState) }
                            // The state flips at once, without waiting for the sound to play.
                            shuffleModeState.value = newState
                        }
                    }

    /**
     * Whether the shuffle mode is on and the button is enabled.
     */
    private val isShuffleModeEnabledFlow: Flow<Boolean> =
            combine(shuffleModeState, enabled, ::shuffleModeEnabledCombiner)

    /**
     * The button while it is enabled, else null.
     */
    private val shuffleModeButtonFlow: Flow<Button?> =
            combine(button, enabled, ::shuffleModeButtonMapper)

    /**
     * @see ShuffleButtonComponent.onClick
     */
    override fun onClick() {
        // Toggles shuffle even when no sound effect is available.
        clickHandler()
    }

    /**
     * @see ShuffleButtonComponent.shuffleModeFlow
     */
    override fun shuffleModeFlow(): Flow<Button?> = shuffleModeButtonFlow

    /**
     * @see ShuffleButtonComponent.shuffleModeEnabledFlow
     */
    override fun shuffleModeEnabledFlow(): Flow<Boolean> = isShuffleModeEnabledFlow
}
