/*
 * Pairs a month's RateLimit items with a LinearLayout that must be assigned before it is read.
 */
package app.calendar

import android.widget.LinearLayout

internal class MonthLayout(val items: List<RateLimit>) {
  lateinit var layout: LinearLayout
}
