/*
 * Subclasses Kodein's TypeReference so the AnalyticsDispatcher type is kept as a runtime type
 * token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package login

import app.analytics.AnalyticsDispatcher
import org.kodein.type.TypeReference

internal class StateTypeToken : TypeReference<AnalyticsDispatcher>()
