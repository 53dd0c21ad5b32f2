package tracking

import analytics.model.AnalyticsData
import analytics.model.ScrollSnapshot

/** Reports a user scroll (start and end snapshots) of the screen that [AnalyticsData] describes. */
interface ScrollTracker : (AnalyticsData, ScrollSnapshot, ScrollSnapshot) -> suspend () -> Any?
