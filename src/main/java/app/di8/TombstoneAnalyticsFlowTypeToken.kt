/*
 * Captures TombstoneAnalyticsFlow as a Kodein TypeReference so bindings for it can be keyed by
 * type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import app.analytics.TombstoneAnalyticsFlow
import org.kodein.type.TypeReference

class TombstoneAnalyticsFlowTypeToken : TypeReference<TombstoneAnalyticsFlow>()
