@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.flow3

import domain.repository.AnalyticsTracker
import org.kodein.type.TypeReference

/** Kodein type reference for [AnalyticsTracker]. */
internal class TypeTokenHolder : TypeReference<AnalyticsTracker>()
