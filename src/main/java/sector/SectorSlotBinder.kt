package sector

import presentation.feature.stage.widget.StageListView

/**
 * The sector the [offset]-th visible child of a [StageListView] shows, counting from the sector at
 * [firstIndex] and wrapping around the strip: what the list's slot assignment looks for among its
 * children.
 */
class SectorSlotBinder(private val firstIndex: Int, private val view: StageListView) : (Int) -> Any? {
    override fun invoke(offset: Int): Any? {
        val ids = view.layoutEngine.sectorIds
        return ids[Math.floorMod(firstIndex + offset, ids.size)]
    }
}
