package presentation.feature.grid

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class GridLayoutManagerV2 : GridLayoutManager {

  /**
   * RecyclerView uses this signature when the layout manager is named in XML.
   */
  constructor(context : Context?, attrs : AttributeSet?, defStyleAttr : Int, defStyleRes : Int) : super( context, attrs, defStyleAttr, defStyleRes )

  constructor(spanCount : Int, orientation : Int) : super( null, spanCount, orientation, false )

  /**
   * Runs only after the default search finds no view in the direction, and moves focus by index
   * arithmetic instead.
   */
  override fun onFocusSearchFailed(focused : View, direction : Int, recycler : RecyclerView.Recycler, state : RecyclerView.State) : View? {
    // 1) If parent logic returns null, treat it as "no movement"
    super.onFocusSearchFailed(focused, direction, recycler, state) ?: return null

    // 2) Without a focused child there is no movement
    val previous = focusedChild ?: return null
    // Adapter position of the focused child; the new target is counted from it.
    val prevIndex = getPosition( previous )

    val columns = spanCount
    val orientationInt = orientation  // 0=horizontal, 1=vertical

    // 3) Map Android's direction code -> signed offset in the flat list
    val offset = when (orientationInt) {
      // In a horizontal grid the spans run down, so left and right jump a whole span group.
      HORIZONTAL -> {
        // Horizontal layout: LEFT/RIGHT = ±columns, UP/DOWN = ±1
        when (direction) {
          View.FOCUS_LEFT -> -columns
          View.FOCUS_RIGHT -> columns
          View.FOCUS_UP -> -1
          View.FOCUS_DOWN -> 1
          else -> 0
        }
      }

      // Directions other than the four arrows give offset 0 and leave the position unchanged.
      VERTICAL -> {
        // Vertical layout: LEFT/RIGHT = ±1, UP/DOWN = ±columns
        when (direction) {
          View.FOCUS_LEFT -> -1
          View.FOCUS_RIGHT -> 1
          View.FOCUS_UP -> -columns
          View.FOCUS_DOWN -> columns
          else -> 0
        }
      }

      else -> 0                // unexpected orientation => no movement
    }

    // 4) Compute the new index in the flat item list
    var computedPos = prevIndex

    // Single steps only move within the same row
    if (abs( offset ) == 1) {
      // With 4 columns, index 7 is column 3, so +1 would reach column 4; focus then stays on 7
      // instead of wrapping to 8.
      val positionInRow = computedPos % columns
      val nextCol = positionInRow + offset
      if (nextCol >= 0 && nextCol < columns) {
        computedPos += offset  // same row, next column
      }
    } else {
      // multi-step jumps (±columns) or no offset
      val tmp = computedPos + offset
      if (columns > tmp || tmp >= 0) {
        computedPos = tmp
      }
    }

    return findViewByPosition( computedPos )
  }

}
