/*
 * View group that sizes itself from the parent's constraints, aspectRatio and insetRatio. It then
 * measures each visible child exactly to scaleRatio of the leftover distribution and centres it,
 * with children overlapping. The ratio fields have no setters that request layout, so changes show
 * on the next measure pass.
 */
package presentation.feature.grid.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.roundToInt
import kotlin.math.sqrt

class GridItemLayout(context : Context, attributeSet : AttributeSet?) : ViewGroup(context, attributeSet) {

  var insetRatio : Float = 0f
  var scaleRatio : Float = 1f
  var aspectRatio : Float = 1f

  override fun onLayout(changed : Boolean, l : Int, t : Int, r : Int, b : Int) {
    for (i in 0 until childCount) {
      val child = getChildAt( i )
      if (child.visibility == View.GONE) continue
      // Coordinates are relative to this view, so l and t are unused; odd differences round toward
      // the top-left.
      val left = (measuredWidth - child.measuredWidth) / 2
      val top = (measuredHeight - child.measuredHeight) / 2
      child.layout( left, top, left + child.measuredWidth, top + child.measuredHeight )
    }
  }

  override fun onMeasure(widthMeasureSpec : Int, heightMeasureSpec : Int) {
    super.onMeasure( widthMeasureSpec, heightMeasureSpec )
    val widthMode = MeasureSpec.getMode( widthMeasureSpec )
    val heightMode = MeasureSpec.getMode( heightMeasureSpec )
    // When width is unconstrained, it comes from height times aspectRatio. If neither dimension is
    // constrained, it is the smaller spec size.
    val availableWidth = when (widthMode) {
      MeasureSpec.UNSPECIFIED -> when (heightMode) {
        MeasureSpec.UNSPECIFIED -> minOf( MeasureSpec.getSize( widthMeasureSpec ), MeasureSpec.getSize( heightMeasureSpec ) )
        else -> (MeasureSpec.getSize(heightMeasureSpec)  * aspectRatio).roundToInt()
      }
      else -> MeasureSpec.getSize( widthMeasureSpec )
    }
    // Any constrained width decides height as width / aspectRatio, whatever the height mode: width
    // 200 with ratio 2 gives 100.
    val availableHeight = when (widthMode) {
      MeasureSpec.UNSPECIFIED -> when (heightMode) {
        MeasureSpec.UNSPECIFIED -> minOf( MeasureSpec.getSize( widthMeasureSpec ), MeasureSpec.getSize( heightMeasureSpec ) )
        else -> MeasureSpec.getSize( heightMeasureSpec )
      }
      else -> (MeasureSpec.getSize(widthMeasureSpec)  / aspectRatio).roundToInt()
    }
    // An insetRatio from 0 to 1.8 gives a factor from 0 to 1; for example, 0.45 gives 0.5.
    val scaledWidth = (availableWidth * sqrt(insetRatio / 1.8f)).toInt()
    val scaledHeight = (availableHeight * sqrt(insetRatio / 1.8f)).toInt()
    val baseSize = minOf( scaledWidth, scaledHeight )
    val widthDistribution = availableWidth - scaledWidth
    val heightDistribution = availableHeight - scaledHeight
    // Each side keeps its distribution plus the smaller scaled side. For example, 200 by 100 at
    // factor 0.5 scales to 100 by 50, giving 150 by 100, and children get 100 by 50 at scaleRatio
    // 1.
    val finalWidth = widthDistribution + baseSize
    val finalHeight = heightDistribution + baseSize
    setMeasuredDimension( finalWidth, finalHeight )
    for (i in 0 until childCount) {
      val child = getChildAt( i )
      if (child.visibility == View.GONE) continue
      val widthSpec = MeasureSpec.makeMeasureSpec( (widthDistribution * scaleRatio).toInt(), MeasureSpec.EXACTLY )
      val heightSpec = MeasureSpec.makeMeasureSpec( (heightDistribution * scaleRatio).toInt(), MeasureSpec.EXACTLY )
      child.measure( widthSpec, heightSpec )
    }
  }

}
