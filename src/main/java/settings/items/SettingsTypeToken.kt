/*
 * Subclassing Kodein's TypeReference captures PerformanceAnalyticsSender as a type token for
 * Kodein lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package settings.items

import app.analytics.PerformanceAnalyticsSender
import org.kodein.type.TypeReference

class SettingsTypeToken : TypeReference<PerformanceAnalyticsSender>()
