/*
 * Subclassing Kodein's TypeReference captures SimpleAnalyticsFlow as a full generic type available
 * at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package presentation.core.fragment

import app.analytics.SimpleAnalyticsFlow
import org.kodein.type.TypeReference

class RestrictionTypeToken : TypeReference<SimpleAnalyticsFlow>()
