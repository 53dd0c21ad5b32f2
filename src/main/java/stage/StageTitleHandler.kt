/*
 * Binds either the title template or the item background, depending on the id. Id 0 accepts a null
 * PostProcessing, which is passed on unchanged. Every other id needs a non-null Background and
 * sets it as a single-element visual list. Unit is always returned.
 */
package stage

import app.background.Background
import app.background.StatefulVisualModel
import app.content2.SharedHelpers
import app.model.PostProcessing
import binding.FragmentStageBinding

class StageTitleHandler(private val binding: FragmentStageBinding, private val id: Int) : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        when (id) {
            0 -> {
                it as PostProcessing?
                binding.titleView.setTitleTemplate(it)
            }
            else -> {
                // A null argument fails this non-null cast and throws before the view is touched.
                val visualModel = it as Background
                binding.itemBackground.setVisualModelList(
                    SharedHelpers.listOf(StatefulVisualModel(visualModel, null))
                )
            }
        }
        return Unit
    }
}
