package entity

import app.asset.geometry.InstantSerializer
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * The access-verify service's answer as TelleZoRepositoryImpl reads it: the subscription it
 * found and, when access is granted, the content protection token.
 */
@Serializable
data class ContentProtectionResponseEntity(
    val subscription: Subscription,
    val token: Token? = null,
) {
    @Serializable
    data class Subscription(
        val isActive: Boolean,
        @Serializable(InstantSerializer::class)
        val expirationDate: Instant? = null,
        val accessCategories: List<String> = emptyList(),
    )

    @Serializable
    data class Token(
        val data: String,
        @Serializable(InstantSerializer::class)
        val expiryDate: Instant? = null,
    )
}
