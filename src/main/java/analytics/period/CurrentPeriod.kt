package analytics.period

import datetime.Date

/**
 * Plain value holder; equality and copy cover all four fields.
 */
data class CurrentPeriod(val start: Date, val end: Date, val index: Int, val indexInStartYear: Int)
