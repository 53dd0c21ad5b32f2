package wheelsector

import presentation.feature.wheel.widget.WheelListView

/**
 * The sector the [offset]-th visible child of a [WheelListView] shows, counting from the sector at
 * [firstIndex] and wrapping around the wheel: what the view's slot assignment looks for among its
 * children.
 */
class SectorSlotLambda(private val firstIndex: Int, private val view: WheelListView) : (Int) -> Any? {
    override fun invoke(offset: Int): Any? {
        val ids = view.wheelController.sectorIds
        return ids[Math.floorMod(firstIndex + offset, ids.size)]
    }
}
