/*
 * An optional label and hint, each null when missing from the input.
 */
package pelvorix.asset.serialization

import kotlinx.serialization.Serializable

@Serializable
data class AccessibilityEntity(val label: String? = null, val hint: String? = null)
