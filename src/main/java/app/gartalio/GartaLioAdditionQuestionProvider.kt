package app.gartalio

import app.model.Template
import app.template.digitsOf
import kotlin.random.Random

class GartaLioAdditionQuestionProvider: GartaLioQuestionProvider {
    override fun createQuestion(): GartaLioQuestion {
        // The second summand is chosen so that the sum has two digits
        val first = Random.nextInt(2, 10)
        // Upper bounds are exclusive: first 2 forces second 9, and sums span 11..18.
        val second = Random.nextInt(11 - first, 10)
        return GartaLioQuestion(
            Template("$first + $second ="),
            CardHost.Items(
                digitsOf(first + second)
            ),
        )
    }
}
