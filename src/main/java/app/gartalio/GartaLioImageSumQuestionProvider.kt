/*
 * Builds a two-image addition question from a fixed table of digit pairs and randomly swaps their
 * display order. The answer cards are the digits of the pair's sum, which the swap does not
 * change.
 */
package app.gartalio

import android.content.Context
import app.content2.listOfElements
import app.model.TemplateComposite
import app.model.TemplatePostProcessing
import app.template.digitsOf
import app.template.imageTemplate
import kotlin.random.Random

class GartaLioImageSumQuestionProvider(private val context: Context): GartaLioQuestionProvider {
    /**
     * Each pair holds two distinct digits from 5 to 9 with the smaller first, so every sum lies
     * between 11 and 17 and has two digits.
     */
    private val pairs = listOfElements(
        5 to 6,
        5 to 7,
        5 to 8,
        5 to 9,
        6 to 7,
        6 to 8,
        6 to 9,
        7 to 8,
        7 to 9,
        8 to 9,
    )

    override fun createQuestion(): GartaLioQuestion {
        val pair = pairs.random(Random.Default)
        // Swapping affects only the display: the pair 6 to 8 may appear as "8 + 6", yet the
        // solution is still the digits of 14.
        val (one, two) = if(Random.nextBoolean()) pair else Pair(pair.second, pair.first)
        return GartaLioQuestion(
            TemplatePostProcessing(
                TemplateComposite(
                    " + ",
                    listOfElements(
                        context.imageTemplate(one),
                        context.imageTemplate(two),
                    )
                ),
                {
                    // Adds the same conditional suffix as the subtraction provider: a comparison
                    // with zero, then the images for 1 and 0.
                    val stringBuilder = StringBuilder()
                    stringBuilder.append(this).append(" >= ").append("0")
                    stringBuilder.append(" ? ")
                    stringBuilder.append(imageTemplate(1)).append(" : ")
                    stringBuilder.append(imageTemplate(0))
                    stringBuilder.toString()
                },
            ),
            CardHost.Items(
                digitsOf(pair.first + pair.second)
            ),
        )

    }
}
