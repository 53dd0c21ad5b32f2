/*
 * Captures the generic type AmplitudeAnalytics as a Kodein type reference for dependency-injection
 * lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di7

import analytics.amplitude.AmplitudeAnalytics
import org.kodein.type.TypeReference

class AnalyticsTypeToken : TypeReference<AmplitudeAnalytics>()
