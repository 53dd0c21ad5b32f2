/*
 * One day's usage for a date: its launch count and its active time in milliseconds.
 */
package app.usage

import java.time.LocalDate

data class UseAppDay(val date: LocalDate, val launchCount: Int, val activeTimeMs: Long)
