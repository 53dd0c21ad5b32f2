/*
 * Subclassing Kodein's TypeReference captures ProcessedDataAnalyticsFlow as a generic type
 * available at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package presentation.core.fragment

import app.analytics.ProcessedDataAnalyticsFlow
import org.kodein.type.TypeReference

class NavigatorTypeToken : TypeReference<ProcessedDataAnalyticsFlow>()
