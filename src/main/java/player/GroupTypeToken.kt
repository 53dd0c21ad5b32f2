/*
 * Captures SendButtonClickAnalytics as a Kodein TypeReference, keeping its full type for lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package player

import app.analytics.SendButtonClickAnalytics
import org.kodein.type.TypeReference

class GroupTypeToken : TypeReference<SendButtonClickAnalytics>()
