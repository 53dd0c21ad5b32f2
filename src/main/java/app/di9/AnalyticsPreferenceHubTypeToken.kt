/*
 * Subclassing TypeReference fixes AnalyticsPreferenceHub so its superType can be read at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import app.analytics3.AnalyticsPreferenceHub
import org.kodein.type.TypeReference

class AnalyticsPreferenceHubTypeToken : TypeReference<AnalyticsPreferenceHub>()
