/*
 * Maps each IntroAnimation variant onto an AlbumState. Fade becomes Plain, Slide becomes
 * Directional, and Timed becomes Timed. Every variant copies its order, and start, end and
 * duration are converted by toMillis into offset, delay and duration. Slide and Timed use
 * EaseOutBackFunction only when their easing or direction flag is enabled, and otherwise get a
 * null easing.
 */
package app.mapper

import app.model.AlbumState
import pelvorix.asset.serialization.CardinalDirection
import pelvorix.asset.serialization.IntroAnimation
import pelvorix.asset.serialization.toMillis

object TransitionMapper {

  fun IntroAnimation.toAnimationSpec(): AlbumState {
    return when (this) {
      is IntroAnimation.Fade -> AlbumState.Plain(
        order = order.toSortOrder(),
        offset = start.toMillis(),
        delay = end.toMillis(),
        duration = duration.toMillis()
      )
      is IntroAnimation.Slide -> AlbumState.Directional(
        order = order.toSortOrder(),
        offset = start.toMillis(),
        delay = end.toMillis(),
        duration = duration.toMillis(),
        easing = when {
          // The overshoot curve is chosen by direction.enabled, while the side is still set from
          // direction.direction.
          direction.enabled -> EaseOutBackFunction
          else -> null
        },
        side = when (direction.direction) {
          // Horizontal directions become layout-relative sides: LEFT maps to START and RIGHT to
          // END.
          CardinalDirection.LEFT -> AlbumState.Directional.Side.START
          CardinalDirection.RIGHT -> AlbumState.Directional.Side.END
          CardinalDirection.TOP -> AlbumState.Directional.Side.TOP
          CardinalDirection.BOTTOM -> AlbumState.Directional.Side.BOTTOM
        }
      )
      is IntroAnimation.Timed -> AlbumState.Timed(
        order = order.toSortOrder(),
        offset = start.toMillis(),
        delay = end.toMillis(),
        duration = duration.toMillis(),
        easing = when {
          easing.enabled -> EaseOutBackFunction
          else -> null
        }
      )
    }
  }

  /**
   * ASC, DSC and RANDOM map one to one onto AlbumState.SortOrder.
   */
  private fun IntroAnimation.Order.toSortOrder(): AlbumState.SortOrder {
    return when (this) {
      IntroAnimation.Order.ASC -> AlbumState.SortOrder.ASC
      IntroAnimation.Order.DSC -> AlbumState.SortOrder.DSC
      IntroAnimation.Order.RANDOM -> AlbumState.SortOrder.RANDOM
    }
  }
}
