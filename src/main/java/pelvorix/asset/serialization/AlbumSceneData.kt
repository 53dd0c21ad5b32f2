package pelvorix.asset.serialization

import app.asset.geometry.RectangleEntity
import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.SerialName
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

/**
 * The album scene's content JSON ("album_scene"), as app/content/AlbumSceneLoader reads it into
 * app.scene.AlbumData: its page [items] and [navigation] buttons, how pages repeat and record, the
 * frame fitted into the screen and the screen edges kept free ([backdrop]), the album [frame], the
 * access options, cover and thumbnail visuals, the page indicator, the scroll direction, the title,
 * the intro animation, its audio tracks and the links its labels name.
 */
@Serializable
data class AlbumSceneData(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(AlbumSceneData::class),
    val items: List<Item> = emptyList(),
    val navigation: List<NavigationButtonContainer> = emptyList(),
    val repetitionMode: RepetitionModeEntity = RepetitionModeEntity.PROPORTIONAL,
    val playback: RecordModeEntity = RecordModeEntity.REWIND,
    val backdrop: Backdrop,
    val frame: Frame? = null,
    val padding: ScreenInsetsEntity = ScreenInsetsEntity(),
    val accessOptions: AccessOptionsEntity,
    val visual: VisualEntity = VisualEntity.defaultEntity(),
    val thumbnail: VisualEntity = VisualEntity.defaultEntity(),
    val pageIndicator: PageIndicatorEntity,
    val scrollDirection: ScrollDirection = ScrollDirection.HORIZONTAL,
    val titleText: TextLayerEntity = TextLayerEntity(),
    val intro: IntroAnimation = IntroAnimation.Fade(),
    val trackUrls: List<String>? = null,
    val links: Map<String, String> = emptyMap(),
) {
    /** The frame the album fits into the screen ([image]) and the screen edges it keeps free ([colors]). */
    @Serializable
    data class Backdrop(
        val image: FitModeEntity,
        val colors: ScreenInsetsEntity = ScreenInsetsEntity(),
    )

    /** The frame around the pages: its height in points or as a factor, alignment, tilt and images. */
    @Serializable
    data class Frame(
        val height: Float? = null,
        val heightFactor: Float? = null,
        val alignment: HorizontalAlignment = HorizontalAlignment.CENTER,
        val tilt: Float = 0f,
        val frameUrl: String? = null,
        val overlayUrl: String? = null,
    )

    /**
     * One item of a page: a chosen playlist entry, the content of a playlist (its height a factor of
     * the page's), or an empty place; [noContent] is how an item looks while its playlist has none.
     */
    @Serializable
    sealed class Item {
        @Serializable
        @SerialName("explicit")
        data class Explicit(
            val id: String,
            val playlistId: String,
            val noContent: MenuNavigationItem = MenuNavigationItem.Visible,
        ) : Item()

        @Serializable
        @SerialName("content")
        data class Content(
            val id: String? = null,
            val playlistId: String,
            val noContent: MenuNavigationItem = MenuNavigationItem.Visible,
            val heightFactor: Float = 1f,
        ) : Item()

        @Serializable
        @SerialName("placeholder")
        data class Placeholder(val id: String? = null) : Item()
    }

    class AlbumTrackSpec(@Serializable(with = RectangleEntity.LenientSerializer::class) val rectangle: RectangleEntity) {

        /**
         * Decodes with the strict serializer and, if that fails, reads the element as a bare rectangle.
         */
        class JsonFallbackSerializer(private val strictSerializer: KSerializer<AlbumTrackSpec>) : KSerializer<AlbumTrackSpec> {
            private val serializer = strictSerializer
            /**
             * Encoding always writes the strict form, never the bare-rectangle shape.
             */
            override fun serialize(encoder: Encoder, value: AlbumTrackSpec) {
                serializer.serialize(encoder, value)
            }

            override val descriptor: SerialDescriptor = ContextualSerializer(AlbumTrackSpec::class).descriptor

            override fun deserialize(decoder: Decoder): AlbumTrackSpec {
                // The fallback decodes the same element twice, which needs the JsonElement only
                // JsonDecoder exposes.
                if (decoder !is JsonDecoder) throw IllegalStateException("This deserializer only supports deserializing JSON!")
                return decoder.run {
                    (decodeJsonElement()).let {
                        try {
                            json.decodeFromJsonElement(strictSerializer, it)
                        } catch (e: Throwable) {
                            // Any strict failure falls back here, and an error from the lenient
                            // rectangle decode propagates to the caller.
                            AlbumTrackSpec(json.decodeFromJsonElement(RectangleEntity.LenientSerializer, it))
                        }
                    }
                }
            }

        }
    }
}

/** How an album's pages repeat to hold its episodes. */
@Serializable
enum class RepetitionModeEntity {
    @SerialName("proportional") PROPORTIONAL,
    @SerialName("balanced") BALANCED,
    @SerialName("cycle") CYCLE,
    @SerialName("loop") LOOP,
}

/** Whether an album records its episodes' progress: REWIND does not, SCRUB does. */
@Serializable
enum class RecordModeEntity {
    @SerialName("rewind") REWIND,
    @SerialName("scrub") SCRUB,
}
