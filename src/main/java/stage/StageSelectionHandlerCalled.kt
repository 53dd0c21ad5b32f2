package stage

import presentation.databinding.FragmentStageBinding

/** Applies the stage view model's values to the stage screen's views; [id] selects which. */
class StageSelectionHandler(private val binding: FragmentStageBinding, private val id: Int) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any {
        when (id) {
            // The kinds that nothing constructs stand in StageSelectionHandler.kt, out of the build.
            0 -> throw IllegalArgumentException("StageSelectionHandler kind $id")
            else -> {
                p as StageScrollEvent

                val listView = binding.stageListView

                val selectedSectorId = p.selectedSectorId
                val scrollToSector = p.isIntro
                val index = listView.layoutEngine.sectorIds.indexOf(selectedSectorId)

                // Intro events scroll the list to the sector; all others select it at once. A
                // sector the list does not hold (yet) is ignored.
                if (scrollToSector) {
                    listView.layoutEngine.select(index, true)
                } else {
                    listView.layoutEngine.select(index, false)
                }
            }
        }

        return Unit
    }
}
