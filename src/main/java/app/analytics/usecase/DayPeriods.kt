/*
 * Splits the days from startDate into consecutive blocks of period days and returns the block that
 * contains date.
 */
package app.analytics.usecase

import analytics.period.CurrentPeriod
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.daysUntil
import kotlinx.datetime.minus
import kotlinx.datetime.plus

internal fun dayPeriod(date: LocalDate, startDate: LocalDate, period: Int): CurrentPeriod {
    // Example: 2021-01-04, period 7 and 2021-01-20 give 16 / 7 = 2, so the block is 2021-01-18 to
    // 2021-01-24 with index 2. A period of 0 throws.
    val days = startDate.daysUntil(date) / period
    val start = startDate.plus(days * period, DateTimeUnit.DAY)
    val endDate = startDate.plus(days * period + period, DateTimeUnit.DAY).minus(1, DateTimeUnit.DAY)
    return CurrentPeriod(
        start = start,
        end = endDate,
        index = days,
        indexInStartYear = (start.dayOfYear - 1) / period
    )
}
