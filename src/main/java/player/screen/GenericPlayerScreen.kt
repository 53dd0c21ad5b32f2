/*
 * Pairs a display mode with an autoplay mode; defaults are fullscreen, autoplay off.
 */
package player.screen

data class GenericPlayerScreen(
  val displayMode: DisplayMode = DisplayMode.DisplayModeFullscreen,
  val autoPlayMode: AutoPlayMode = AutoPlayMode.AutoPlayOff)
