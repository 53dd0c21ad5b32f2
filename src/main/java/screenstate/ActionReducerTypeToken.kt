/*
 * Captures the function type (AnalyticsData) -> suspend () -> Any? as a Kodein type reference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package screenstate

import analytics.model.AnalyticsData

import org.kodein.type.TypeReference

class ActionReducerTypeToken : TypeReference<(AnalyticsData) -> suspend () -> Any?>()
