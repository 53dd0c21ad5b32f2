/*
 * Serializable record grouping a service name with a nested device and credentials.
 */
package pelvorix.ecommerce.entity

import kotlinx.serialization.Serializable

@Serializable
data class TelleZoEntity(
    val service: String,
    val device: Device,
    val credentials : Credentials
) {
    @Serializable
    data class Device(
        val id : String,
        val name : String
    )

    @Serializable
    data class Credentials(
        val username : String,
        val password : String
    )
}
