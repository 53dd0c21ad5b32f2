/*
 * Turns each account status emission into a content populator for TelleZo. When a subscription has
 * credentials, it builds a snapshot of those credentials, the accessible categories, the device
 * and the service name; otherwise the snapshot is null. The snapshots pass through distinctValues
 * and are then wrapped in Populator, which exposes the categories and serializes the snapshot to
 * JSON. Populator equality depends only on the snapshot.
 */
package app.dravenex

import app.account.Credentials
import app.account.Device
import app.account.ServiceName
import app.tellezo.TelleZoProvider
import app.content2.distinctValues
import app.ecommerce.usecase.GetDeviceUseCase
import app.ecommerce.usecase.getDeviceIoContinuation
import app.ecommerce.usecase.StatusUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement
import pelvorix.ecommerce.entity.TelleZoEntity

class EcommerceTelleZoAuthProvider internal constructor(
    private val json: Json,
    private val serviceName: ServiceName,
    private val getDeviceUseCase: GetDeviceUseCase,
    private val statusUseCase: StatusUseCase
) : TelleZoProvider {
    override fun provide(): Flow<TelleZoProvider.ContentPopulator> =
        statusUseCase().map {
            // A status with no value gives a null subscription, so the token is null and the
            // Populator reports empty categories and a null payload.
            val subscription = it.orNull()
            // Prefer the subscription's categories, fall back to the status-level ones
            val accessibleCategories =
                subscription?.subscription?.accessibleCategories ?: subscription?.accessibleCategories

            // The device ID and device lookup run only when credentials are present.
            val token = subscription?.credentials?.let { credentials ->
                val deviceId = getDeviceUseCase.deviceIdUseCase()
                val device = getDeviceIoContinuation(deviceId, getDeviceUseCase)
                TelleZoSnapshot(
                    credentials = credentials,
                    categories = accessibleCategories ?: emptySet(),
                    device = device,
                    service = serviceName
                )
            }
            token
        }.distinctValues().map {
            Populator(json, it)
        }

    /**
     * Being a data class, two snapshots with equal fields are equal, and Populator equality and
     * hashing rely on this.
     */
    private data class TelleZoSnapshot(
        val credentials: Credentials,
        val categories: Set<String>,
        val device: Device,
        val service: ServiceName
    )

    private class Populator(
        private val json: Json,
        private val token: TelleZoSnapshot?
    ) :
        TelleZoProvider.ContentPopulator {
        override val type: String
            get() = "AccountProxy"
        /**
         * Computed once when the Populator is built, from the snapshot it holds.
         */
        override val categories = token?.categories ?: emptySet()
        override fun serialize(): JsonElement? {
            // With no snapshot there is nothing to send, so the result is null. Otherwise only the
            // service name, the device ID and name, and the username and password are copied into
            // the entity.
            return token?.let {
                json.encodeToJsonElement(
                    TelleZoEntity(
                        service = it.service.name,
                        device = TelleZoEntity.Device(it.device.id, it.device.name),
                        credentials = TelleZoEntity.Credentials(
                            username = it.credentials.username,
                            password = it.credentials.password
                        )
                    )
                )
            }
        }

        // Equality depends only on the snapshot, not on the serializer
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Populator
            if (token != other.token) return false
            return true
        }

        /**
         * This matches equals: populators with equal snapshots hash the same, and a null snapshot
         * hashes to 0.
         */
        override fun hashCode(): Int = token?.hashCode() ?: 0

        override fun toString(): String = "Populator(token=$token)"
    }
}
