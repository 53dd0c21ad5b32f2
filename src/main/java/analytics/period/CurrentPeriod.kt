/*
 * Immutable value holding one period's start and end dates plus two integer indexes.
 */
package analytics.period

import kotlinx.datetime.LocalDate

data class CurrentPeriod(val start: LocalDate, val end: LocalDate, val index: Int, val indexInStartYear: Int)
