/*
 * Fixed list of two feature ids plus a DI module named "client.asset_delivery". The unchecked cast
 * verifies only the erased function type at runtime.
 */
package delivery

import animation.LambdaDispatcher
import app.model.PlaylistId
import org.kodein.di.DI as DiAware

object FeatureDeliveryConfig {

    val features: List<PlaylistId> = listOf(
        PlaylistId("Feature1"),
        PlaylistId("Feature2")
    )

    @Suppress("UNCHECKED_CAST")
    val evleZo = DiAware.Module("client.asset_delivery", init = LambdaDispatcher(10) as DiAware.Builder.() -> Unit)
}
