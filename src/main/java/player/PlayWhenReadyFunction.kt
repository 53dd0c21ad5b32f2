/*
 * Plays only if requested and the control state is playable and not ended.
 */
package player

class PlayWhenReadyFunction {
  fun invoke(playWhenReady: Boolean, state: PlayerViewModelImpl.ViewState): Boolean =
      playWhenReady && state.controlState.isPlayable() && !state.controlState.isEnded()
}
