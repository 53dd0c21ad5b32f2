package delivery

import animation.LambdaDispatcher
import app.content2.SharedHelpers
import app.model.PlaylistId
import app.types.DiAware

/**
 * Both values are built once, on first access to this object.
 */
object FeatureDeliveryConfig {

    val features: List<PlaylistId> = SharedHelpers.listOfElements(
        PlaylistId("Feature1"),
        PlaylistId("Feature2")
    )

    val evleZo = DiAware.ModuleRef("client.asset_delivery", LambdaDispatcher(10))
}
