package screenstate

import analytics.model.AnalyticsData

import org.kodein.type.TypeReference

/**
 * Reducer of analytics data plus four untyped arguments, returning a suspend block.
 */
class FourParamReducerTypeToken : TypeReference<(AnalyticsData, Any?, Any?, Any?, Any?) -> suspend () -> Any?>()
