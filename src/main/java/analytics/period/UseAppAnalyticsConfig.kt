/*
 * Configuration for periodic app-use analytics: a start date, per-user-type thresholds, and a
 * period length in a date-based unit. The public constructor derives a text id from the unit,
 * period and thresholds, and both constructors reach the init check rejecting non-positive
 * periods.
 */
package analytics.period

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate

data class UseAppAnalyticsConfig private constructor(val startDate: LocalDate,
                                                     val threshold: Threshold,
                                                     val period: Int,
                                                     val unit: DateTimeUnit,
                                                     val id: String) {

    /**
     * The id is the unit's word, the period, a dot, then the non-zero thresholds; e.g. WEEK,
     * period 2, Threshold(3, 0) gives "weeks2." + "n3" + "" = "weeks2.n3".
     */
    constructor(startDate: LocalDate, threshold: Threshold, period: Int, unit: DateTimeUnit.DateBased) : this(
        startDate,
        threshold,
        period,
        unit,
        when(unit as DateTimeUnit) {
            DateTimeUnit.HOUR -> "hours"
            DateTimeUnit.DAY -> "days"
            DateTimeUnit.WEEK -> "weeks"
            DateTimeUnit.MONTH -> "months"
            DateTimeUnit.QUARTER -> "quarters"
            DateTimeUnit.YEAR -> "years"
            DateTimeUnit.CENTURY -> "centuries"
            else -> "surprisingly"
        }.let {
            "$it$period.${thresholdPart(threshold.forNewUser, "n")}${thresholdPart(threshold.forExistingUser, "r")}"
        }
    )

    init {
        // Zero or negative periods throw IllegalArgumentException on construction.
        require(period > 0)
    }

    /**
     * Thresholds may be zero, which leaves that part out of the id, but never negative.
     */
    data class Threshold(val forNewUser: Int, val forExistingUser: Int) {
        init {
            require(forNewUser >= 0)
            require(forExistingUser >= 0)
        }
    }

    companion object {
        // Prefix followed by the value, or an empty string when the value is not positive
        @JvmStatic
        fun thresholdPart(value: Int, prefix: String): String =
            value.takeIf { it > 0 }?.let { "$prefix$it" } ?: ""
    }
}
