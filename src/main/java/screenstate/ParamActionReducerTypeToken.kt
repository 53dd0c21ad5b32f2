/*
 * Kodein type reference for a function of AnalyticsData and one value returning a suspend block.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package screenstate

import analytics.model.AnalyticsData

import org.kodein.type.TypeReference

class ParamActionReducerTypeToken : TypeReference<(AnalyticsData, Any?) -> suspend () -> Any?>()
