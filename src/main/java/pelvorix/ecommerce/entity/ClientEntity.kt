/*
 * Serializable record describing a client by name, platform, version and package name.
 */
package pelvorix.ecommerce.entity

import kotlinx.serialization.Serializable

@Serializable
data class ClientEntity(
    val name : String,
    val platform : String,
    val version : String,
    val packageName : String
)
