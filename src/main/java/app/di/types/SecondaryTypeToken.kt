package app.di.types

import analytics.SingularAnalyticsRepository
import org.kodein.type.TypeReference

/**
 * Captures the same SingularAnalyticsRepository type as PrimaryTypeToken, as a separate class.
 */
class SecondaryTypeToken : TypeReference<SingularAnalyticsRepository>()
