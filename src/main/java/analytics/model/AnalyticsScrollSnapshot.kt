package analytics.model

/**
 * Scroll position at one moment: current page, page count and time.
 */
data class AnalyticsScrollSnapshot(
    val pageNumber: Int,
    val pageTotal: Int,
    val timestamp: Long
)
