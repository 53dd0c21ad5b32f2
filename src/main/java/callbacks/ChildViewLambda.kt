package callbacks

import presentation.feature.wheel.widget.WheelListView

/**
 * Reads a child of a view group by its index, as its [kind] says. Kind 2: the sector a child of a
 * [WheelListView] shows (its tag's id; null for a child not placed yet), which the view's slot
 * assignment matches against the sectors to show, so that a sector keeps its child.
 */
class ChildViewLambda(private val view: Any, private val kind: Int) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = when (kind) {
        2 -> ((view as WheelListView).getChildAt(index).tag as? WheelListView.SectorFrameMetadata)?.id
        else -> throw IllegalArgumentException("ChildViewLambda kind $kind")
    }
}
