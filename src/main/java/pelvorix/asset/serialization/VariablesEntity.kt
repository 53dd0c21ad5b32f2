package pelvorix.asset.serialization

import app.asset.geometry.AnySerializer
import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.Serializable

/**
 * Input may omit metadata and analytics; their defaults are used instead.
 */
@Serializable
data class VariablesEntity(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(VariablesEntity::class),
    val variables: Map<String, Variable>,
    val analytics: List<Analytics> = emptyList()
) {
    /**
     * defaultValue is any JSON value, read as plain Kotlin values (AnySerializer): no Json of the app
     * registers a contextual serializer for Any.
     */
    @Serializable
    data class Variable(
        val defaultValue: @Serializable(with = AnySerializer::class) Any?,
    )

    @Serializable
    data class Analytics(
        val variable: String,
        val trackingKey: String,
    )
}
