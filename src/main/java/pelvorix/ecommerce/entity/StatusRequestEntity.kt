/*
 * Holds a status request as serializable data: a service name plus nested client, device and
 * credentials objects, so the whole tree encodes as one nested object.
 */
package pelvorix.ecommerce.entity

import kotlinx.serialization.Serializable

@Serializable
data class StatusRequestEntity(
    val service: String,
    val client: Client,
    val device: Device,
    val credentials: Credentials
) {

    @Serializable
    data class Client(
        val name: String,
        val platform: String,
        val version: String,
    ) {
        /**
         * The empty companion gives extension functions a receiver, callable as Client.name(...).
         */
        companion object
    }

    @Serializable
    data class Device(
        val id: String,
        val name: String,
    ) {
        companion object
    }

    @Serializable
    data class Credentials(
        val username: String,
        val password: String,
    ) {
        companion object
    }

    companion object
}
