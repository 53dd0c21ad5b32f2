/*
 * RecyclerView subclass whose listener property reads null and drops any listener assigned to it.
 * The listener interface declares no methods, so child-rectangle requests keep RecyclerView's own
 * handling.
 */
package presentation.feature.album.foreground

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ForegroundRecyclerView(context : Context, attrs : AttributeSet?) : RecyclerView(context, attrs, 0) {

  override fun requestChildRectangleOnScreen(child : View, rect : Rect?, immediate : Boolean) : Boolean {
    val intercepted = null == true
    // Always falls through to the RecyclerView default, because intercepted is never
    // true.
    return intercepted || super.requestChildRectangleOnScreen(child, rect, immediate)
  }

  /**
   * Assigning here has no effect on scrolling, since the override never reads this property.
   */
  @Suppress("RedundantNullableReturnType")
  var onRequestChildRectangleOnScreen : OnRequestChildRectangleOnScreenListener?
    get() = null
    set(listener) {}

  interface OnRequestChildRectangleOnScreenListener

}
