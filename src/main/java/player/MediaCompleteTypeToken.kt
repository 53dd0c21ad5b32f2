/*
 * Captures AnalyticsFlowCombiner as a Kodein TypeReference, keeping its full type for DI lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package player

import app.analytics.AnalyticsFlowCombiner
import org.kodein.type.TypeReference

class MediaCompleteTypeToken : TypeReference<AnalyticsFlowCombiner>()
