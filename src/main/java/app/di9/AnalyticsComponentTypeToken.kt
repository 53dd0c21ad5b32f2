/*
 * Captures AnalyticsComponent as a generic supertype from which Kodein type tokens are built.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import app.analytics.component.AnalyticsComponent
import org.kodein.type.TypeReference

class AnalyticsComponentTypeToken : TypeReference<AnalyticsComponent>()
