package tracking

import analytics.model.AnalyticsData
import app.model.Content

/** Reports a screen's successful result. */
interface SuccessTracker : (AnalyticsData, Content) -> suspend () -> Any?
