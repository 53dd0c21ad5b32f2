/*
 * Captures GenericAnalyticsFlow as a Kodein generic type token by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package settings.items

import app.analytics.GenericAnalyticsFlow
import org.kodein.type.TypeReference

class PerformanceItemTypeToken : TypeReference<GenericAnalyticsFlow>() {}
