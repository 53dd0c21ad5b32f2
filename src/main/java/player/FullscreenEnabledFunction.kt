/*
 * Decides whether fullscreen is enabled, and always yields false for a non-playable state.
 */
package player

class FullscreenEnabledFunction {
  fun invoke(
      state: PlayerControlState,
      userChanged: Boolean,
      fullscreenRequested: Boolean,
      titleHidden: Boolean,
      exitHidden: Boolean,
  ): Boolean {
    if (!state.isPlayable()) return false
    // For example, a playable state that is not fullscreen, with titleHidden true and exitHidden
    // false, gives true.
    return state.isFullscreen() ||
        (userChanged && fullscreenRequested || titleHidden) && !exitHidden
  }
}
