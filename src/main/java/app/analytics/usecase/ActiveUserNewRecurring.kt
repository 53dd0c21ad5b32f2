/*
 * Each time usage history is appended, this code decides whether the current calendar period
 * qualifies for a usage event, checking each recurrence config in turn. onUseAppHistoryAppended
 * takes today's local date and passes each config that has started to handleUseAppEventFor. That
 * method builds the config's CurrentPeriod and asks the license service which period start was
 * last handled. It then loads usage for the period, counts sessions and records an event through
 * AddUseAppEventUseCase when the threshold is met. Configs are independent: a failure or early
 * return for one does not stop the rest.
 */
package app.analytics.usecase

import analytics.event.AddUseAppEventUseCase
import analytics.period.CurrentPeriod
import analytics.period.UseAppAnalyticsConfig
import app.usage.repository.AppUsageRepository
import app.session.SessionRepository
import app.util.countSessions
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.monthsUntil
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.yearsUntil
import license.api.LicenseService

internal class ActiveUserNewRecurring(
    private val useAppHistoryRepository: AppUsageRepository,
    private val useAppEventRepository: LicenseService,
    private val addUseAppEventUseCase: AddUseAppEventUseCase
) : SessionRepository.Listener {

    /**
     * Fourteen configs, checked in list order on every append. A forExistingUser of 0 means the
     * config can fire only while no period has been handled for it, because a zero threshold is
     * rejected below. With a 100-year period the current period stays 2021-01-01 to 2120-12-31, so
     * that config sees a single period.
     */
    private val recurrences = listOf(
        UseAppAnalyticsConfig(
            startDate = LocalDate(2021, 1, 1),
            threshold = UseAppAnalyticsConfig.Threshold(forNewUser = 1, forExistingUser = 0),
            period = 100,
            unit = DateTimeUnit.YEAR
        ),
        UseAppAnalyticsConfig(
            startDate = LocalDate(2021, 1, 1),
            threshold = UseAppAnalyticsConfig.Threshold(forNewUser = 1, forExistingUser = 1),
            period = 1,
            unit = DateTimeUnit.DAY
        ),
        UseAppAnalyticsConfig(
            startDate = LocalDate(2021, 1, 1),
            threshold = UseAppAnalyticsConfig.Threshold(forNewUser = 2, forExistingUser = 1),
            period = 1,
            unit = DateTimeUnit.DAY
        ),
        UseAppAnalyticsConfig(
            startDate = LocalDate(2021, 1, 1),
            threshold = UseAppAnalyticsConfig.Threshold(forNewUser = 1, forExistingUser = 0),
            period = 1,
            unit = DateTimeUnit.DAY
        ),
        UseAppAnalyticsConfig(
            startDate = LocalDate(2021, 1, 1),
            threshold = UseAppAnalyticsConfig.Threshold(forNewUser = 2, forExistingUser = 0),
            period = 1,
            unit = DateTimeUnit.DAY
        ),
        UseAppAnalyticsConfig(
            startDate = LocalDate(2021, 1, 1),
            threshold = UseAppAnalyticsConfig.Threshold(forNewUser = 3, forExistingUser = 0),
            period = 1,
            unit = DateTimeUnit.DAY
        ),
        UseAppAnalyticsConfig(
            startDate = LocalDate(2021, 1, 1),
            threshold = UseAppAnalyticsConfig.Threshold(forNewUser = 4, forExistingUser = 0),
            period = 1,
            unit = DateTimeUnit.DAY
        ),
        UseAppAnalyticsConfig(
            startDate = LocalDate(2021, 1, 4),
            threshold = UseAppAnalyticsConfig.Threshold(forNewUser = 1, forExistingUser = 1),
            period = 1,
            unit = DateTimeUnit.WEEK
        ),
        UseAppAnalyticsConfig(
            startDate = LocalDate(2021, 1, 4),
            threshold = UseAppAnalyticsConfig.Threshold(forNewUser = 2, forExistingUser = 1),
            period = 1,
            unit = DateTimeUnit.WEEK
        ),
        UseAppAnalyticsConfig(
            startDate = LocalDate(2021, 1, 1),
            threshold = UseAppAnalyticsConfig.Threshold(forNewUser = 1, forExistingUser = 1),
            period = 1,
            unit = DateTimeUnit.MONTH
        ),
        UseAppAnalyticsConfig(
            startDate = LocalDate(2021, 1, 1),
            threshold = UseAppAnalyticsConfig.Threshold(forNewUser = 2, forExistingUser = 1),
            period = 1,
            unit = DateTimeUnit.MONTH
        ),
        UseAppAnalyticsConfig(
            startDate = LocalDate(2021, 1, 1),
            threshold = UseAppAnalyticsConfig.Threshold(forNewUser = 3, forExistingUser = 1),
            period = 1,
            unit = DateTimeUnit.MONTH
        ),
        UseAppAnalyticsConfig(
            startDate = LocalDate(2021, 1, 1),
            threshold = UseAppAnalyticsConfig.Threshold(forNewUser = 1, forExistingUser = 1),
            period = 3,
            unit = DateTimeUnit.MONTH
        ),
        UseAppAnalyticsConfig(
            startDate = LocalDate(2021, 1, 1),
            threshold = UseAppAnalyticsConfig.Threshold(forNewUser = 2, forExistingUser = 1),
            period = 3,
            unit = DateTimeUnit.MONTH
        )
    )

    override suspend fun onUseAppHistoryAppended() {
        val timeZone = TimeZone.currentSystemDefault()
        // Dates come from the system default time zone, so period boundaries follow the device's
        // local calendar day.
        val now = Clock.System.now().toLocalDateTime(timeZone).let {
            LocalDate(it.year, it.monthNumber, it.dayOfMonth)
        }

        for (config in recurrences) {
            // Skips configs whose start date is still ahead, so every period computed below begins
            // on or after startDate.
            if (config.startDate > now) continue
            handleUseAppEventFor(
                now = now,
                config = config
            )
        }
    }

    private suspend fun handleUseAppEventFor(
        now: LocalDate,
        config: UseAppAnalyticsConfig
    ) {
        val start = config.startDate
        val period = config.period
        // DAY and WEEK share dayPeriod, with a week counted as 7 days from startDate. Any other
        // unit yields null, and the config is skipped.
        val period1 = when (config.unit) {
            DateTimeUnit.DAY -> dayPeriod(
                date = now,
                startDate = start,
                period = period
            )
            DateTimeUnit.WEEK -> dayPeriod(
                date = now,
                startDate = start,
                period = period * 7
            )
            DateTimeUnit.MONTH -> {
                // Example: start 2021-01-01, period 3, now 2021-05-20 gives 4 / 3 = 1, so
                // 2021-04-01 to 2021-06-30 and indexInStartYear 1. The value passed as index is
                // this period index, not a month count.
                val months = start.monthsUntil(now) / period
                // Whole periods are added to start rather than taken from now, so each period
                // begins a multiple of period months after startDate.
                val startDate = start.plus(months * period, DateTimeUnit.MONTH)
                val endDateExclusive = start.plus(months * period + period, DateTimeUnit.MONTH)
                val endDate = endDateExclusive.minus(1, DateTimeUnit.DAY)
                CurrentPeriod(
                    start = startDate,
                    end = endDate,
                    index = months,
                    indexInStartYear = (startDate.monthNumber - 1) / period
                )
            }
            DateTimeUnit.YEAR -> {
                // Example: start 2021-01-01, period 100 and now 2024-06-10 give 3 / 100 = 0, so
                // the period runs 2021-01-01 to 2120-12-31 with index 0. indexInStartYear is
                // always 0 for years.
                val years = start.yearsUntil(now) / period
                val startDate = start.plus(years * period, DateTimeUnit.YEAR)
                val endDate = startDate
                    .plus(period, DateTimeUnit.YEAR)
                    .minus(1, DateTimeUnit.DAY)
                CurrentPeriod(start = startDate, end = endDate, index = years, indexInStartYear = 0)
            }
            else -> null
        } ?: return

        // On a failed sync no event is recorded for this config; the loop continues with the
        // others.
        val lastHandledStart = runCatching {
            useAppEventRepository.sync(config.id)
        }.getOrElse {
            it.printStackTrace()
            return
        }

        // The synced value is the start of the last handled period. If it equals the current
        // start, nothing is fetched or recorded. A null never matches, marks the config as not yet
        // handled and also selects the new-user threshold below.
        if (lastHandledStart == period1.start) {
            // This period is already handled.
            return
        }

        // The upper bound is the day after period1.end, one past the inclusive end date. The lower
        // bound is null for a config with no handled period, and the period start otherwise.
        val useApps = runCatching {
            useAppHistoryRepository.getUsage(
                from = if (lastHandledStart == null) null else period1.start,
                to = period1.end.plus(1, DateTimeUnit.DAY)
            )
        }.getOrElse {
            it.printStackTrace()
            return
        }

        val sessionCount = countSessions(useApps)

        val threshold =
            if (lastHandledStart == null) config.threshold.forNewUser else config.threshold.forExistingUser
        // A threshold of 0 turns the event off, because any non-negative count would otherwise
        // pass. Example: forNewUser 2 with forExistingUser 0 fires for a new user with 2 or more
        // sessions, and never once lastHandledStart is set.
        if (sessionCount >= threshold && threshold != 0) {
            addUseAppEventUseCase.addUseAppEvent(config, period1, sessionCount)
        }
    }
}
