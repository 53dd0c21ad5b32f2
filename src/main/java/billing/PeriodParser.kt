package billing

import app.time.parseIsoPeriod

/** Reads a Play billing period (ISO 8601: P1W, P1M, P1Y). */
internal object PeriodParser {
    fun parse(period: String) = parseIsoPeriod(period)
}
