/*
 * Builds a question with no prompt whose validated solution is the digits of the year eighteen
 * before the current local year. BirthYearValidator is capped at that same year, so any later year
 * is rejected.
 */
package app.gartalio

import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class GartaLioBirthYearQuestionProvider : GartaLioQuestionProvider {
    override fun createQuestion(): GartaLioQuestion {
        val currentYear = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).year
        // Serves as both the source of the solution digits and the validator's maximum year.
        val adultYear = currentYear - 18
        return GartaLioQuestion(
            null,
            CardHost.Validated(
                adultYear.toString()
                    .map { character -> Character.digit(character, 10).takeIf { digit -> digit >= 0 }
                        ?: throw IllegalArgumentException("Char $character is not a decimal digit") }
                ,
                BirthYearValidator(adultYear),
            ),
        )
    }
}
