package pelvorix.asset.serialization

import app.asset.geometry.PointEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The stage scene's content JSON ("stage_scene"): its backdrop, sounds, frame, the row of
 * sectors and how they are laid out, and the navigation buttons over it.
 */
@Serializable
data class StageSceneEntity(
    val background: VisualEntity,
    val foreground: VisualEntity? = null,
    val musicUrl: String? = null,
    val soundUrl: String? = null,
    val selectionDelay: SecondsEntity = SecondsEntity(0.0),
    val layout: Layout = Layout(),
    val frame: Frame,
    val accessOptions: AccessOptionsEntity? = null,
    val navigationButtonContainers: List<NavigationButtonContainer> = emptyList(),
    val sectors: List<Sector>,
    val textLayer: TextLayerEntity? = null,
) {
    /** The frame the stage fits into the screen, and the screen edges it keeps free. */
    @Serializable
    data class Frame(
        val frame: FitModeEntity,
        val padding: ScreenInsetsEntity = ScreenInsetsEntity(),
    )

    /** Shared by every sector: which one starts selected, the row's centre, and each item's size and scale. */
    @Serializable
    data class Layout(
        val order: SectorOrder = SectorOrder.LIST,
        val center: PointEntity = PointEntity(0.5f, 0.5f),
        val itemLayout: ItemLayout = ItemLayout(),
    ) {
        /**
         * width / height: shares of the stage's interactive area; a missing one follows the other
         * by [aspectRatio] (height = width * aspectRatio, width = height * aspectRatio). Each scale:
         * x the scale factor, y the vertical shift as a share of the item's height.
         */
        @Serializable
        data class ItemLayout(
            val maintainItemHorizontalPadding: Boolean = false,
            val width: Float? = null,
            val height: Float? = null,
            val aspectRatio: Float = 1f,
            val leftScale: PointEntity = PointEntity(1f, 0f),
            val centerScale: PointEntity = PointEntity(1f, 0f),
            val rightScale: PointEntity = PointEntity(1f, 0f),
        )
    }

    /**
     * One sector: what it opens ([linkUrl]), its playlist, its weight for the first selection
     * (the highest starts selected), the access category that gates it, its images and the sound
     * played when it is focused.
     */
    @Serializable
    data class Sector(
        val index: Int,
        val playlistId: String,
        val title: String? = null,
        val linkUrl: String,
        val weight: Int = 0,
        val accessCategory: String? = null,
        val imageUrl: String? = null,
        val animatedImageUrl: String? = null,
        val focusSoundUrl: String? = null,
    )
}

/** Which sector starts selected among those of the highest weight. */
@Serializable
enum class SectorOrder {
    @SerialName("list") LIST,
    @SerialName("random") RANDOM,
}
