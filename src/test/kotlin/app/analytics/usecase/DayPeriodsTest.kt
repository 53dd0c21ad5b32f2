package app.analytics.usecase

import analytics.period.UseAppAnalyticsConfig
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

// The periods that active-user events are counted in, and the id each configuration is sent with.
class DayPeriodsTest {
    @Test
    fun aDateFallsInItsWeekFromTheStart() {
        val period = dayPeriod(LocalDate(2021, 1, 20), LocalDate(2021, 1, 4), 7)
        assertEquals(LocalDate(2021, 1, 18), period.start)
        assertEquals(LocalDate(2021, 1, 24), period.end)
        assertEquals(2, period.index)
        assertEquals(2, period.indexInStartYear)
    }

    @Test
    fun configIdNamesUnitPeriodAndThresholds() {
        // Three months and Threshold(2, 0) give "months3.n2": unit and count, then the threshold's
        // first value.
        val config = UseAppAnalyticsConfig(LocalDate(2021, 1, 1), UseAppAnalyticsConfig.Threshold(2, 0), 3, DateTimeUnit.MONTH)
        assertEquals("months3.n2", config.id)
    }
}
