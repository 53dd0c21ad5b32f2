package pelvorix.asset.serialization

import app.asset.geometry.ColorEntity
import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The wheel scene's content JSON ("wheel_scene"), as app/content/WheelSceneLoader reads it: the
 * wheel's geometry and sector look ([spec]), its centre visual, its frame and padding
 * ([background]), the sectors, sounds, title and the links of its buttons.
 */
@Serializable
data class WheelSceneData(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(WheelSceneData::class),
    val sectorOrder: SectorOrderEntity = SectorOrderEntity.SEQUENTIAL,
    val spec: Spec = Spec(),
    val centerVisual: VisualEntity = VisualEntity.defaultEntity(),
    val background: Background,
    val sectors: List<Sector>,
    val accessOptions: AccessOptionsEntity? = null,
    val musicUrl: String? = null,
    val effectEnterUrl: String? = null,
    val effectSwitchUrl: String? = null,
    val introDelay: SecondsEntity = SecondsEntity(0.0),
    val titleText: TextLayerEntity? = null,
    val nextSectorUrl: String? = null,
    val prevSectorUrl: String? = null,
    val selectSectorUrl: String? = null,
    val navigation: List<NavigationButtonContainer> = emptyList(),
) {
    /** The frame the wheel fits into the screen ([image]) and the screen edges it keeps free ([colors]). */
    @Serializable
    data class Background(
        val image: FitModeEntity,
        val colors: ScreenInsetsEntity = ScreenInsetsEntity(),
    )

    /** Shared by every sector: the wheel's geometry, centre link, colours, border and focus animation. */
    @Serializable
    data class Spec(
        val layout: Layout = Layout(),
        val centerUrl: String? = null,
        val sectorSettings: SectorSettings = SectorSettings(),
        val color: ColorEntity? = null,
        val sectorImageUrl: String? = null,
        val borderWidth: Float = 0f,
    ) {
        /** A [spanFactor] within 0..1 gives a full wheel, any other a half wheel. */
        @Serializable
        data class Layout(
            val spanFactor: Float = 1f,
            val innerRadius: Float = 0f,
            val outerRadius: Float = 1f,
            val offset: Float? = null,
        )

        @Serializable
        data class SectorSettings(
            val animation: Animation = Animation(),
        ) {
            @Serializable
            data class Animation(
                val visibility: VisibilityEntity = VisibilityEntity.ALWAYS,
                val style: StyleEntity = StyleEntity.BREATHE,
                val durationMillis: Float = 1000f,
                val intensity: Float = 1f,
            )
        }
    }

    /**
     * One sector: what it opens ([linkUrl]), its playlist, its weight, its images, sounds, title,
     * colour, the access category that gates it and what it does while its playlist has no content
     * ([action]).
     */
    @Serializable
    data class Sector(
        val linkUrl: String,
        val playlistId: String,
        val index: Int = 0,
        val weight: Int = 0,
        val videoUrl: String? = null,
        val imageUrl: String? = null,
        val secondaryImageUrl: String? = null,
        val templateText: String? = null,
        val titleLayer: TextLayerEntity? = null,
        val accessCategory: String? = null,
        val color: ColorEntity? = null,
        val soundUrl: String? = null,
        val soundUrl2: String? = null,
        val action: MenuNavigationItem = MenuNavigationItem.Visible,
        /** The conditions on the scene's variables under which the sector shows (as a navigation button's). */
        val conditions: List<ConditionEntity> = emptyList(),
    )
}

/** Which sector the wheel selects first. */
@Serializable
enum class SectorOrderEntity {
    @SerialName("random") RANDOM,
    @SerialName("sequential") SEQUENTIAL,
}

/** When a sector's focus animation plays. */
@Serializable
enum class VisibilityEntity {
    @SerialName("always") ALWAYS,
    @SerialName("never") NEVER,
    @SerialName("stillImageOnly") STILL_IMAGE_ONLY,
}

/** The kind of a sector's focus animation. */
@Serializable
enum class StyleEntity {
    @SerialName("slide") SLIDE,
    @SerialName("bounce") BOUNCE,
    @SerialName("breathe") BREATHE,
}
