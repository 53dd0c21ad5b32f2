/*
 * Marker objects choosing between fullscreen and windowed display of the player.
 */
package player.screen

interface DisplayMode {
  object DisplayModeFullscreen : DisplayMode
  object DisplayModeWindow : DisplayMode
}
