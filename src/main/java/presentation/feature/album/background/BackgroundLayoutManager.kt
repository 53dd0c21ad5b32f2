/*
 * Linear layout manager that records the position and offset given to its scroll calls. It answers
 * first and last visible queries from that anchor rather than from laid-out children. When bounds
 * is set, it supplies the item size along the orientation.
 */
package presentation.feature.album.background

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.flow3.Size

class BackgroundLayoutManager(orientation : Int, reverseLayout : Boolean) : LinearLayoutManager(null, orientation, reverseLayout) {

  var bounds : Size? = null
  var anchorPosition = 0
  private var anchorOffset = 0

  override fun scrollToPosition(position : Int) {
    super.scrollToPosition( position )
    anchorPosition = position
    anchorOffset = -0
  }

  override fun calculateExtraLayoutSpace(state : RecyclerView.State, extraLayoutSpace : IntArray) {
    val space = computeOrientedSize()
    // Both sides get one full viewport of extra layout space.
    extraLayoutSpace[1] = space
    extraLayoutSpace[0] = space
  }

  override fun findFirstVisibleItemPosition() : Int {
    // A positive offset leaves room before the anchor, so the previous item counts as visible:
    // anchor 5 with offset 20 gives 4.
    return when (anchorOffset > 0) {
      true -> anchorPosition - 1
      false -> anchorPosition
    }
  }

  override fun findLastVisibleItemPosition() : Int {
    val screenSpace = computeOrientedSize()
    val targetSpace = bounds?.let {
      if (orientation != HORIZONTAL) it.height
      else it.width
    } ?: screenSpace
    // Without bounds this needs offset <= 0. With a viewport of 1000, bounds of 800 and offset
    // 150, the result is anchor + 1.
    return when (anchorOffset <= screenSpace - targetSpace) {
      true -> anchorPosition + 1
      false -> anchorPosition
    }
  }

  override fun scrollToPositionWithOffset(position : Int, offset : Int) {
    super.scrollToPositionWithOffset( position, offset )
    anchorPosition = position
    anchorOffset = offset
  }

  private fun computeOrientedSize() : Int {
    return when (orientation) {
      HORIZONTAL -> width - paddingLeft - paddingRight
      else -> height - paddingTop - paddingBottom
    }
  }

}
