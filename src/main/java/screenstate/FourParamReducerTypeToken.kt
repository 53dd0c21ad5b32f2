/*
 * Kodein type reference for a function of AnalyticsData plus four values returning a suspend
 * block.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package screenstate

import analytics.model.AnalyticsData

import org.kodein.type.TypeReference

class FourParamReducerTypeToken : TypeReference<(AnalyticsData, Any?, Any?, Any?, Any?) -> suspend () -> Any?>()
