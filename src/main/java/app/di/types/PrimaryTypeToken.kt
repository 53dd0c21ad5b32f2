package app.di.types

import analytics.SingularAnalyticsRepository
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps SingularAnalyticsRepository's full type at runtime for Kodein
 * lookups.
 */
class PrimaryTypeToken : TypeReference<SingularAnalyticsRepository>()
