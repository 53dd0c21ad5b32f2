/*
 * Defines a serializable request envelope that pairs app and region metadata with a request body
 * carrying a client timestamp and an optional typed receipt.
 */
package app.solrovex.entity

import app.asset.geometry.InstantSerializer
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class TelleZoRequestEntity(
    val metadata: Metadata,
    val request: Request
) {
    @Serializable
    data class Metadata(
        val appVersion: String,
        val platform: String,
        val appId: String,
        val regionId: String
    )

    /**
     * clientDate defaults to the system clock at construction time when the caller passes none.
     */
    @Serializable
    data class Request(
        @Serializable(InstantSerializer::class)
        val clientDate: Instant = Clock.System.now(),
        val receipt: Receipt?,
    ) {
        @Serializable
        data class Receipt(
            val type: String,
            @Contextual
            val data: Any
        )
    }
}
