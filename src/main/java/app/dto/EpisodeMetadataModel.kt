package app.dto

import app.asset.geometry.ColorEntity
import app.asset.geometry.PointEntity
import app.asset.geometry.RectangleEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pelvorix.asset.serialization.TextStyleEntity

/**
 * An episode's metadata file (AssetsRepositoryImpl.episodeMetadata): the aspect ratio of its
 * layer and the layer tree (app.mapper's toLayout makes app.model.EpisodeMetadata of it).
 * Layers are encoded polymorphically; the SerialName values are the type discriminator.
 */
@Serializable
data class EpisodeMetadataModel(
    val aspectRatio: Float,
    val layers: List<Layer> = emptyList(),
) {
    @Serializable
    sealed class Layer {
        /** A group of layers. */
        @Serializable
        @SerialName("group")
        data class Group(val layers: List<Layer> = emptyList()) : Layer()

        /** A solid colour. */
        @Serializable
        @SerialName("color")
        data class Color(val color: ColorEntity) : Layer()

        /** An image, by its [url] or else by a [template] that resolves to one. */
        @Serializable
        @SerialName("image")
        data class Image(
            val url: String? = null,
            val template: String? = null,
            val maskUrl: String? = null,
            val backgroundColor: ColorEntity = ColorEntity(0),
            val fillType: Fill = Fill.CENTER_CROP,
        ) : Layer()

        /** A text in [rect]; [position]'s signs align it (negative: start/top, positive: end/bottom). */
        @Serializable
        @SerialName("label")
        data class Label(
            val rect: RectangleEntity,
            val text: String,
            val textStyle: TextStyleEntity = TextStyleEntity(),
            val lineSpacing: Float = 1f,
            val maxLines: Int = 1,
            val textScale: Float = 1f,
            val backgroundColor: ColorEntity = ColorEntity(0),
            val position: PointEntity = PointEntity(0f, 0f),
        ) : Layer()

        /** A touch area. */
        @Serializable
        @SerialName("digitizer")
        data object Digitizer : Layer()
    }

    /** How an image fills its layer. */
    @Serializable
    enum class Fill {
        @SerialName("centerInside") CENTER_INSIDE,
        @SerialName("centerCrop") CENTER_CROP,
    }
}
