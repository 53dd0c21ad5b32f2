package tracking

import analytics.model.AnalyticsData
import app.model.Content

/** Reports a screen's failed (flag true) or cancelled result. */
interface CompletionTracker : (AnalyticsData, Content, Boolean) -> suspend () -> Any?
