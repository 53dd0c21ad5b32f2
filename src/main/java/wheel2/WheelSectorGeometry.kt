/*
 * Derives sector geometry live from the list view's size, scaling the radii and the vertical
 * centre by one factor.
 */
package wheel2

import presentation.feature.wheel.widget.WheelListView

class WheelSectorGeometry(
    private val wheelListView: WheelListView
) : SectorGeometry {
    override val centerX: Float
        get() = wheelListView.run { measuredWidth / 2f }

    override val centerY: Float
        get() = wheelListView.run {
            // The scaled offset is added to the margin that centres a scaled square vertically.
            // For example, scale 400, height 600 and offset 0.5 give 200 + 100 = 300.
            val perimeter = scale
            geometry.centerOffset * perimeter + (measuredHeight - perimeter) / 2f
        }

    override val baseX: Float
        get() = wheelListView.geometry.baseX

    override val baseY: Float
        get() = wheelListView.geometry.baseY

    val scale: Float
        get() = wheelListView.run {
            // The interactive vector is used while it exists, otherwise the display vector; its y
            // is the scale.
            val vector = interactiveVector ?: WheelListView.displayVectorOf(this)
            vector.y
        }

    override val innerRadius: Float
        get() = scale * wheelListView.geometry.innerRadius

    override val outerRadius: Float
        get() = scale * wheelListView.geometry.outerRadius
}
