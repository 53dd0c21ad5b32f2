/*
 * Draws three distinct numbers from 1 to 9 and shows their images joined by minus signs inside a
 * post-processing step. The answer cards are those three numbers in the order they were drawn.
 */
package app.gartalio

import android.content.Context
import app.model.TemplateComposite
import app.model.TemplatePostProcessing
import app.template.imageTemplate

class GartaLioImageSubtractionQuestionProvider(
    private val context: Context,
): GartaLioQuestionProvider {
    override fun createQuestion(): GartaLioQuestion {
        val inputs = (1..9).toMutableList()
        // Each pick is removed from inputs, so no number repeats; nine inputs cover three draws,
        // so randomOrNull never returns null here.
        val solutions = (1..3).mapNotNull { inputs.randomOrNull()?.also { inputs.remove(it) } }
        return GartaLioQuestion(
            TemplatePostProcessing(
                TemplateComposite(
                    " - ",
                    solutions.map { solution -> context.imageTemplate(solution) },
                ),
                {
                    // Appends to the receiver's text a comparison with zero, then the image
                    // templates for 1 and 0.
                    val stringBuilder = StringBuilder()
                    stringBuilder.append(this).append(" >= ").append("0")
                    stringBuilder.append(" ? ")
                    stringBuilder.append(imageTemplate(1)).append(" : ")
                    stringBuilder.append(imageTemplate(0))
                    stringBuilder.toString()
                },
            ),
            CardHost.Items(solutions),
        )
    }
}
