/*
 * Serializable username and password pair; both fields are required non-null strings.
 */
package pelvorix.ecommerce.entity

import kotlinx.serialization.Serializable

@Serializable
data class CredentialsEntity(
    val username : String,
    val password : String
)
