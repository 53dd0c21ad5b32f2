package app.di7

import analytics.amplitude.AmplitudeAnalytics
import org.kodein.type.TypeReference

/**
 * A subclass instance whose superType yields the AmplitudeAnalytics type for DI keys.
 */
class AnalyticsTypeToken : TypeReference<AmplitudeAnalytics>()
