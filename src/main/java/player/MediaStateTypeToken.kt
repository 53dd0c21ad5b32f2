/*
 * Kodein type reference that captures AnalyticsReleaseFunction as a generic type for dependency
 * lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package player

import app.analytics.AnalyticsReleaseFunction
import org.kodein.type.TypeReference

class MediaStateTypeToken : TypeReference<AnalyticsReleaseFunction>()
