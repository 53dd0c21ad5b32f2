/*
 * View whose only content is a solid background color, read and written through its own
 * ColorDrawable.
 */
package presentation.widget.link

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View

open class ColorBlockView(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int,
) : View(context, attrs, defStyleAttr) {
  private val backgroundDrawable: ColorDrawable

  init {
    // Starts transparent; setColor changes only this drawable, so it no longer shows if the
    // background is replaced.
    backgroundDrawable = ColorDrawable(Color.TRANSPARENT).also {
      background = it
    }
  }

  /**
   * Lets alpha be applied without an offscreen layer, since a single fill cannot overlap itself.
   */
  override fun hasOverlappingRendering() = false

  fun getColor() = backgroundDrawable.color
  fun setColor(argb: Int) { backgroundDrawable.color = argb }
}
