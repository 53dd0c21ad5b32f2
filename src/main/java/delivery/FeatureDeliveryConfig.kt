package delivery

import animation.LambdaDispatcher
import app.model.PlaylistId
import org.kodein.di.DI

/**
 * Both values are built once, on first access to this object.
 */
object FeatureDeliveryConfig {

    val features: List<PlaylistId> = listOf(
        PlaylistId("Feature1"),
        PlaylistId("Feature2")
    )

    val evleZo = DI.Module("client.asset_delivery", init = LambdaDispatcher(10) as DI.Builder.() -> Unit)
}
