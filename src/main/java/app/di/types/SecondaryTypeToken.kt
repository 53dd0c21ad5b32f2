/*
 * Captures SingularAnalyticsRepository as a TypeReference supertype for Kodein; PrimaryTypeToken
 * captures the same type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.types

import analytics.SingularAnalyticsRepository
import org.kodein.type.TypeReference

class SecondaryTypeToken : TypeReference<SingularAnalyticsRepository>()
