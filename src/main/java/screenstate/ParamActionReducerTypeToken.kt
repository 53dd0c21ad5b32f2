package screenstate

import analytics.model.AnalyticsData

import org.kodein.type.TypeReference

/**
 * Reducer of analytics data plus one untyped argument, returning a suspend block.
 */
class ParamActionReducerTypeToken : TypeReference<(AnalyticsData, Any?) -> suspend () -> Any?>()
