/*
 * Serializable registration request that carries the target service name, the client's country,
 * currency and locale, and the username and password, nested as Client and Credentials.
 */
package pelvorix.ecommerce.entity

import kotlinx.serialization.Serializable

@Serializable
public data class RegistrationRequestEntity(
    val service: String,
    val client: Client,
    val credentials: Credentials
) {
    @Serializable
    public data class Client(
        val country: String,
        val currency: String,
        val locale: String
    )

    @Serializable
    public data class Credentials(
        val username: String,
        val password: String
    )
}
