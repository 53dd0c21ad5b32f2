/*
 * Marker objects naming the autoplay setting a player screen can carry.
 */
package player.screen

interface AutoPlayMode {
  object AutoPlayOff : AutoPlayMode

  object AutoPlayOn : AutoPlayMode

  object AutoPlayOnce : AutoPlayMode

  object AutoPlayAlways : AutoPlayMode
}
