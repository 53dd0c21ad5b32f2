/*
 * Applies a nullable Background to the stage background view when the id is 0. A null background
 * yields an empty list, which clears the view, and any other id does nothing. Unit is always
 * returned.
 */
package stage

import app.background.Background
import app.background.StatefulVisualModel
import app.content2.SharedHelpers
import binding.FragmentStageBinding

class StageSelectionHandler(private val binding: FragmentStageBinding, private val id: Int) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any {
        when (id) {
            0 -> {
                val visualModel = p as Background?
                binding.stageBackground.setVisualModelList(
                    SharedHelpers.listOfNotNull(if (visualModel != null) StatefulVisualModel(visualModel, null) else null)
                )
            }
        }

        return Unit
    }
}
