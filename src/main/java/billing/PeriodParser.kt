package billing

import java.time.Period

/** Reads a Play billing period (ISO 8601: P1W, P1M, P1Y). */
internal object PeriodParser {
    fun parse(period: String): Result<Period> = runCatching { Period.parse(period) }
}
