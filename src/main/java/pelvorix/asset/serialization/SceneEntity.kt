/*
 * Serializable record holding only a template identifier, a required string with no default.
 */
package pelvorix.asset.serialization

import kotlinx.serialization.Serializable

@Serializable
data class SceneEntity(
    val templateId: String,
)
