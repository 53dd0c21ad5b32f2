/*
 * Horizontal layout manager that turns a child's request to come on screen into a page change of
 * the foreground pager. It skips the change when that page is already held in selectedPosition.
 */
package presentation.feature.album

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.AlbumFragment
import databinding.FragmentBookBinding
import app.view.allViewsBFS
import kotlin.jvm.internal.Ref

class ForegroundLayoutManager(
  val selectedPosition : Ref.IntRef,
  val scroller : AlbumFragment,
  val binding : FragmentBookBinding
) : LinearLayoutManager(null, HORIZONTAL, false) {

  override fun requestChildRectangleOnScreen(
    parent : RecyclerView,
    child : View,
    rect : Rect,
    immediate : Boolean,
    focusedChildVisible : Boolean
  ) : Boolean {
    // The first view from allViewsBFS() that carries a TAG_ITEM_POSITION tag identifies the item
    // that asked to be shown.
    val targetView = child.allViewsBFS().firstOrNull {
      it.getTag( R.id.TAG_ITEM_POSITION ) != null
    }
    if (targetView != null) {
      val targetPosition = getPosition( targetView )
      // Returning true reports the request as handled, so no default scroll follows the page
      // change.
      if (targetPosition != selectedPosition.element) {
        scroller.scrollToPage( this, binding.foregroundPager, targetPosition )
        return true
      }
    }
    return super.requestChildRectangleOnScreen( parent, child, rect, immediate, focusedChildVisible )
  }

}
