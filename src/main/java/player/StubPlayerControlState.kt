/*
 * PlayerControlState with fixed answers. It reports fullscreen, controls visible, title hidden and
 * ended, and returns null from getNavigationComponentFor. isVisible, isPlayable and
 * getNavigationComponent throw NullPointerException.
 */
package player

class StubPlayerControlState : PlayerControlState {
  override fun isVisible(): Boolean = throw NullPointerException()

  override fun isPlayable(): Boolean = throw NullPointerException()

  override fun isFullscreen(): Boolean = true

  override fun isControlsVisible(): Boolean = true

  override fun getNavigationComponent(): ReleaseItemId? = throw NullPointerException()

  override fun getNavigationComponentFor(first: Boolean, second: Boolean): ReleaseItemId? = null

  override fun isTitleVisible(): Boolean = false

  override fun isEnded(): Boolean = true
}
