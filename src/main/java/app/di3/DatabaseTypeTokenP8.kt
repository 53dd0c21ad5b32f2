/*
 * Subclassing TypeReference records StartUpTimeAnalyticsFlow as a Kodein type token for lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.analytics.StartUpTimeAnalyticsFlow
import org.kodein.type.TypeReference

class DatabaseTypeTokenP8 : TypeReference<StartUpTimeAnalyticsFlow>()
