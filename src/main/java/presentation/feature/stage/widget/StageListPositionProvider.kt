package presentation.feature.stage.widget

import app.background.Rectangle
import app.content2.FlowUtils
import app.io.scaledValue
import app.model.Point2d
import stage.sector.SectorMetrics
import kotlin.math.abs
import kotlin.math.min

class StageListPositionProvider(val stageListView: StageListView) : SectorMetrics {
    override fun getScale(): Float {
        return StageListView.displayVectorOf(stageListView).x.toFloat()
    }

    override fun getTop(): Float {
        return stageListView.centerPoint.x.toFloat()
    }

    override fun getLeft(): Float {
        return getScale() * 1.0f
    }

    override fun getBottom(): Float {
        val visibleArea = stageListView.interactiveVector
        return visibleArea?.x?.toFloat()
            ?: getScale()
    }

    override fun getRight(): Float {
        val visibleArea = stageListView.interactiveVector
        return visibleArea?.y?.toFloat()
            ?: StageListView.displayVectorOf(stageListView).y.toFloat()
    }

    override fun isVisible(): Boolean {
        val visibleArea = stageListView.interactiveVector
        return visibleArea != null
    }

    override fun findSector(x: Float, y: Float): Int {
        var childIndex = 0
        // childCount is re-read on every pass; a null child at an index below it throws
        // IndexOutOfBoundsException instead of being skipped.
        while (childIndex < stageListView.childCount) {
            val child = stageListView.getChildAt(childIndex++) ?: throw IndexOutOfBoundsException()
            val layout2 = child.tag
            // Children without sector metadata, or whose metadata carries a different layoutKey
            // than the view's current one, are never hit-tested.
            val sectorMetadata = layout2 as? StageListView.SectorFrameMetadata ?: continue
            val layout = sectorMetadata.takeIf {
                it.layoutKey == stageListView.layoutKey
            } ?: continue
            val layoutWidth = stageListView.layoutEngine.layoutWidth(layout.layout)
            val horizontalPadding = layoutWidth / 2f + layout.offsetAngle
            val elementCenter = child.width / 2f + horizontalPadding
            val middlePoint = stageListView.stageModel.scaledValue()
            // The falloff range is the smaller distance from the middle to either edge, so both
            // sides normalize against the same span.
            val maxOffset = min(
                stageListView.stageModel.scaledValue(),
                stageListView.stageModel.getLeft() - stageListView.stageModel.scaledValue()
            )
            val centerOffset1 =
                StageListView.normalizedOffset(stageListView, elementCenter, middlePoint, maxOffset)
            val closestOffset = StageListView.scaleFalloff(stageListView, centerOffset1)
            // The left side of the center uses the before spec and the right side uses the after
            // spec; anchor is the spec the item reaches at the center.
            val currentSpec = if (middlePoint > elementCenter) {
                layout.layout.spec.before
            } else {
                layout.layout.spec.after
            }
            val targetSpec = layout.layout.spec.anchor
            val leftMargin =
                (stageListView.width - stageListView.stageModel.getScale()) / 2f + (layout.offsetAngle + layoutWidth / 2)
            val elementTop =
                stageListView.height * (stageListView.stageModel.stageListView.centerPoint.y.toFloat() - 0.5f) + (stageListView.height - child.height) / 2f + currentSpec.scale * child.height * (1f - closestOffset) + targetSpec.scale * child.height * closestOffset
            val itemScale = StageListView.interpolateSector(
                stageListView,
                currentSpec,
                targetSpec,
                closestOffset
            )

            // Items right of the center are mirrored so the walk always approaches the center from the left.
            var u = if (elementCenter < middlePoint) elementCenter else middlePoint - (elementCenter - middlePoint)
            val step = child.width + layoutWidth
            var displacement = 0f
            // The walk moves u toward middlePoint one step (child width plus layout width) at a
            // time, adding each step's growth to displacement. It ends only when next passes
            // middlePoint, so step must be positive.
            while (true) {
                val next = step + u
                if (next > middlePoint) {
                    val closest_offset_left = StageListView.scaleFalloff(
                        stageListView,
                        StageListView.normalizedOffset(stageListView, u, middlePoint, maxOffset)
                    )
                    val size_left_menu = StageListView.interpolateSector(
                        stageListView,
                        if (elementCenter < middlePoint) {
                            layout.layout.spec.before
                        } else {
                            layout.layout.spec.after
                        },
                        targetSpec,
                        closest_offset_left
                    )
                    val margin_size_menu_left = (child.width * size_left_menu - child.width) / 2f
                    val margin_size_center_menu_left =
                        abs(middlePoint - u) / (child.width * size_left_menu / 2f)
                    val size_right_menu = StageListView.interpolateSector(
                        stageListView,
                        if (elementCenter < middlePoint) {
                            layout.layout.spec.after
                        } else {
                            layout.layout.spec.before
                        },
                        targetSpec,
                        StageListView.scaleFalloff(
                            stageListView,
                            StageListView.normalizedOffset(stageListView, next, middlePoint, maxOffset)
                        )
                    )
                    val margin_size_menu_right = (child.width * size_right_menu - child.width) / 2f
                    // Blend between the scales at u and at next, each measured in half-widths from
                    // the middle. With u 30 from the middle at half-width 60 (0.5) and next 30
                    // away at half-width 60 (0.5), weight is 0.5 / (0.5 + 0.5) = 0.5.
                    val weight = margin_size_center_menu_left /
                        (abs(middlePoint - next) / (child.width * size_right_menu / 2f) + margin_size_center_menu_left)
                    val totalDisplacement =
                        margin_size_menu_right * weight + margin_size_menu_left * weight + displacement
                    val left = leftMargin + if (stageListView.maintainItemHorizontalPadding) {
                        // Accumulated growth pushes the item away from the center: left when it
                        // lies left of middlePoint, right otherwise.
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
                    // right and bottom mirror the scaled corner across the center, giving a box
                    // symmetric about it. Center x 100 with scaled left 80 gives right 120.
                    val right = (centerX - topLeft.x.toFloat()) * 2f + topLeft.x.toFloat()
                    val bottom = (centerY - topLeft.y.toFloat()) * 2f + topLeft.y.toFloat()
                    if (FlowUtils.contains(Rectangle(topLeft.x.toFloat(), topLeft.y.toFloat(), right, bottom), x, y)) {
                        return layout.sectorIndex
                    }
                    // Each child is hit-tested once, at the first step past the middle.
                    break
                }
                // Half of an item's width growth falls on each side. Scale 1.2 on width 100 adds
                // (120 - 100) / 2 = 10.
                val accumulated = (StageListView.interpolateSector(
                    stageListView,
                    currentSpec,
                    targetSpec,
                    StageListView.scaleFalloff(
                        stageListView,
                        StageListView.normalizedOffset(stageListView, u, middlePoint, maxOffset)
                    )
                ) * child.width - child.width) / 2f + displacement
                displacement = (StageListView.interpolateSector(
                    stageListView,
                    currentSpec,
                    targetSpec,
                    StageListView.scaleFalloff(
                        stageListView,
                        StageListView.normalizedOffset(stageListView, next, middlePoint, maxOffset)
                    )
                ) * child.width - child.width) / 2f + accumulated
                u = next
            }
        }
        // No visible sector contains the point.
        return -1
    }
}
