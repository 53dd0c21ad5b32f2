/*
 * Queries over the player's control state that the fullscreen, title and play-when-ready decision
 * functions read.
 */
package player

interface PlayerControlState {
  fun isVisible(): Boolean

  fun isPlayable(): Boolean

  fun isFullscreen(): Boolean

  fun isControlsVisible(): Boolean

  fun getNavigationComponent(): ReleaseItemId?

  fun getNavigationComponentFor(first: Boolean, second: Boolean): ReleaseItemId?

  fun isTitleVisible(): Boolean

  fun isEnded(): Boolean
}
