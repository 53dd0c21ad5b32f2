package analytics.model

/**
 * Scroll position at one moment: time, current page and page count.
 */
data class ScrollSnapshot(
    val timestamp: Long,
    val pageNumber: Int,
    val pageTotal: Int
)
