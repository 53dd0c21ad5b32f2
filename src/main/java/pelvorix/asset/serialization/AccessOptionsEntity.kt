/*
 * Access options for one category; both paywall flags default to true, and the fallback URL and
 * title default to null.
 */
package pelvorix.asset.serialization

import kotlinx.serialization.Serializable

@Serializable
data class AccessOptionsEntity(
    val category: String,
    val showPaywallOnEnter: Boolean = true,
    val showPaywallOnReturn: Boolean = true,
    val fallbackNavigationUrl: String? = null,
    val fallbackNavigationTitle: String? = null,
)
