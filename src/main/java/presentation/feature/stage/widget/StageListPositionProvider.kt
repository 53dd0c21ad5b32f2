/*
 * Maps a touch point to the index of the stage-list sector drawn under it, using the list view's
 * display vector, centre point and interactive vector as its source. The SectorMetrics getters
 * derive the scale, selection point and bounds from those view fields. findSector reuses these
 * getters for each child tagged with metadata for the current layout key: it rebuilds that child's
 * scaled, displaced rectangle and tests whether the point lies inside it. Children are checked in
 * order and the first hit wins, and -1 means no child contained the point.
 */
package presentation.feature.stage.widget

import android.graphics.RectF
import app.model.Point2d
import stage.sector.SectorMetrics
import kotlin.math.abs
import kotlin.math.min

class StageListPositionProvider(val stageListView: StageListView) : SectorMetrics {
    override fun getScale(): Float {
        // The display vector's x component is the full width that the other metrics are scaled
        // from.
        return stageListView.displayVector.x.toFloat()
    }

    /** The selection point's distance from the list's left edge: the width times the centre point's x share. */
    fun scaledValue(): Float = getLeft() * getTop()

    override fun getTop(): Float {
        // Returns the centre point's x share, not a pixel position; scaledValue multiplies it by
        // the width.
        return stageListView.centerPoint.x.toFloat()
    }

    override fun getLeft(): Float {
        return getScale() * 1.0f
    }

    override fun getBottom(): Float {
        val visibleArea = stageListView.interactiveVector
        // Falls back to the scale when the view has no interactive vector.
        return visibleArea?.x?.toFloat()
            ?: getScale()
    }

    override fun getRight(): Float {
        val visibleArea = stageListView.interactiveVector
        // Without an interactive vector, the display vector's y component is used instead.
        return visibleArea?.y?.toFloat()
            ?: stageListView.displayVector.y.toFloat()
    }

    override fun isVisible(): Boolean {
        val visibleArea = stageListView.interactiveVector
        // Visibility depends only on whether the view currently has an interactive vector.
        return visibleArea != null
    }

    override fun findSector(x: Float, y: Float): Int {
        var childIndex = 0
        while (childIndex < stageListView.childCount) {
            // childIndex is advanced here, so the continue statements below still move on to the
            // next child; a null child aborts the search with an exception.
            val child = stageListView.getChildAt(childIndex++) ?: throw IndexOutOfBoundsException()
            val layout2 = child.tag
            val sectorMetadata = layout2 as? StageListView.SectorFrameMetadata ?: continue
            val layout = sectorMetadata.takeIf {
                // Children tagged for a different layout key are skipped.
                it.key == stageListView.layoutKey
            } ?: continue
            val layoutWidth = stageListView.measureWidth(layout.layout)
            // The padding is half the measured layout width plus the metadata's offsetAngle, so
            // elementCenter is the child's centre along the list.
            val horizontalPadding = layoutWidth / 2f + layout.offsetAngle
            val elementCenter = child.width / 2f + horizontalPadding
            val middlePoint = scaledValue()
            // This is the distance from the selection point to the nearer edge: a width of 1000
            // with a centre share of 0.4 gives min(400, 600) = 400, which scaleFactor uses to
            // normalise offsets.
            val maxOffset = min(
                scaledValue(),
                getLeft() - scaledValue()
            )
            val centerOffset1 =
                stageListView.scaleFactor(elementCenter, middlePoint, maxOffset)
            // closestOffset is the falloff-shaped closeness to the centre, and it blends the side
            // spec with the centre spec below.
            val closestOffset = stageListView.falloff(centerOffset1)
            // The left side of the center uses the left spec and the right side uses the right
            // spec; the center spec is the one the item reaches at the center.
            val currentSpec = if (middlePoint > elementCenter) {
                layout.layout.spec.leftScale
            } else {
                layout.layout.spec.rightScale
            }
            val targetSpec = layout.layout.spec.centerScale
            val leftMargin =
                (stageListView.width - getScale()) / 2f + (layout.offsetAngle + layoutWidth / 2)
            val elementTop =
                stageListView.height * (stageListView.centerPoint.y.toFloat() - 0.5f) + (stageListView.height - child.height) / 2f + currentSpec.y * child.height * (1f - closestOffset) + targetSpec.y * child.height * closestOffset
            val itemScale = stageListView.interpolateSector(
                currentSpec,
                targetSpec,
                closestOffset
            )

            // Items right of the center are mirrored so the walk always approaches the center from the left.
            var u = if (elementCenter < middlePoint) elementCenter else middlePoint - (elementCenter - middlePoint)
            // With the mirroring, a middle of 400 and an element centre of 700 start the walk at u
            // = 100; each step covers one child width plus one layout width.
            val step = child.width + layoutWidth
            var displacement = 0f
            while (true) {
                val next = step + u
                // Once the next step would pass the middle, the displacement is settled and the
                // rectangle is hit-tested; otherwise this step's growth is added below and the
                // walk continues.
                if (next > middlePoint) {
                    val closest_offset_left = stageListView.falloff(
                        stageListView.scaleFactor(u, middlePoint, maxOffset)
                    )
                    val size_left_menu = stageListView.interpolateSector(
                        if (elementCenter < middlePoint) {
                            layout.layout.spec.leftScale
                        } else {
                            layout.layout.spec.rightScale
                        },
                        targetSpec,
                        closest_offset_left
                    )
                    val margin_size_menu_left = (child.width * size_left_menu - child.width) / 2f
                    // The distance from u to the middle, measured in the item's half scaled
                    // widths.
                    val margin_size_center_menu_left =
                        abs(middlePoint - u) / (child.width * size_left_menu / 2f)
                    val size_right_menu = stageListView.interpolateSector(
                        if (elementCenter < middlePoint) {
                            layout.layout.spec.rightScale
                        } else {
                            layout.layout.spec.leftScale
                        },
                        targetSpec,
                        stageListView.falloff(
                            stageListView.scaleFactor(next, middlePoint, maxOffset)
                        )
                    )
                    val margin_size_menu_right = (child.width * size_right_menu - child.width) / 2f
                    // weight is the left distance's share of the summed left and right distances,
                    // and it scales both half-growth margins added to the displacement walked so
                    // far.
                    val weight = margin_size_center_menu_left /
                        (abs(middlePoint - next) / (child.width * size_right_menu / 2f) + margin_size_center_menu_left)
                    val totalDisplacement =
                        margin_size_menu_right * weight + margin_size_menu_left * weight + displacement
                    // Displacement applies only when maintainItemHorizontalPadding is set, and it
                    // moves items left of the middle further left and items right of it further
                    // right.
                    val left = leftMargin + if (stageListView.maintainItemHorizontalPadding) {
                        if (middlePoint > elementCenter) -totalDisplacement else totalDisplacement
                    } else {
                        0f
                    }
                    val centerX = child.width / 2f + left
                    val centerY = child.height / 2f + elementTop
                    val center = Point2d(centerX, centerY)
                    // Scale the item's top-left corner around its center.
                    val scaledLeft = center.x.toFloat() + (left - center.x.toFloat()) * itemScale
                    val scaledTop = center.y.toFloat() + (elementTop - center.y.toFloat()) * itemScale
                    val topLeft = Point2d(scaledLeft, scaledTop)
                    // Reflecting the scaled corner through the centre gives the far edges: a width
                    // of 100, left 0 and scale 0.8 give scaledLeft 10 and right 90.
                    val right = (centerX - topLeft.x.toFloat()) * 2f + topLeft.x.toFloat()
                    val bottom = (centerY - topLeft.y.toFloat()) * 2f + topLeft.y.toFloat()
                    if (RectF(topLeft.x.toFloat(), topLeft.y.toFloat(), right, bottom).contains(x, y)) {
                        return layout.index
                    }
                    // A miss ends this child's walk and moves on to the next child.
                    break
                }
                // Each step adds the half-growth of the item scaled at u and then at next, so
                // displacement sums how far the scaled neighbours push the item.
                val accumulated = (stageListView.interpolateSector(
                    currentSpec,
                    targetSpec,
                    stageListView.falloff(
                        stageListView.scaleFactor(u, middlePoint, maxOffset)
                    )
                ) * child.width - child.width) / 2f + displacement
                displacement = (stageListView.interpolateSector(
                    currentSpec,
                    targetSpec,
                    stageListView.falloff(
                        stageListView.scaleFactor(next, middlePoint, maxOffset)
                    )
                ) * child.width - child.width) / 2f + accumulated
                u = next
            }
        }
        // No tagged child contained the point.
        return -1
    }
}
