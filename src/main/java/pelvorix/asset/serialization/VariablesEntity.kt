package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.Contextual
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
     * The format's SerializersModule must register a contextual serializer for Any, or
     * defaultValue cannot be serialized.
     */
    @Serializable
    data class Variable(
        val defaultValue: @Contextual Any?,
    )

    @Serializable
    data class Analytics(
        val variable: String,
        val trackingKey: String,
    )
}
