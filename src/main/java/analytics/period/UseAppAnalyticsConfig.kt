package analytics.period

import datetime.Date
import datetime.DateUnit

data class UseAppAnalyticsConfig private constructor(val startDate: Date,
                                                     val threshold: Threshold,
                                                     val period: Int,
                                                     val unit: DateUnit,
                                                     val id: String) {

    constructor(startDate: Date, threshold: Threshold, period: Int, unit: DateUnit.DateBased) : this(
        startDate,
        threshold,
        period,
        unit,
        when(unit as DateUnit) {
            DateUnit.HOURS -> "hours"
            DateUnit.DAYS -> "days"
            DateUnit.WEEKS -> "weeks"
            DateUnit.MONTHS -> "months"
            DateUnit.QUARTERS -> "quarters"
            DateUnit.YEARS -> "years"
            DateUnit.CENTURIES -> "centuries"
            else -> "surprisingly"
        }.let {
            "$it$period.${thresholdPart(threshold.forNewUser, "n")}${thresholdPart(threshold.forExistingUser, "r")}"
        }
    )

    init {
        // Runs for every construction; a zero or negative period throws IllegalArgumentException.
        require(period > 0)
    }

    /**
     * Zero means no threshold and is left out of the id; negatives are rejected.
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
