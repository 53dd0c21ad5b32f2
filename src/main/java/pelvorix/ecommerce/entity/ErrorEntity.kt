/*
 * Serializable error payload whose code and message default to null when absent.
 */
package pelvorix.ecommerce.entity

import kotlinx.serialization.Serializable

@Serializable
data class ErrorEntity(
        val code : String? = null,
        val message : String? = null
)
