/*
 * Holds the serializable settings for a grid screen. When kotlinx.serialization decodes it, any
 * missing field takes its constructor default, so episodeLinkModelUrl is the only field the input
 * must contain.
 */
package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.Serializable

/**
 * If metadata is absent, its default comes from looking up this class in ScreenRouteRegistry, and
 * that lookup runs each time an instance is built without metadata.
 */
@Serializable
data class GridScreenEntity(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(
        GridScreenEntity::class
    ),

    val accessSettings: AccessOptionsEntity? = null,

    val scrollDirection: ScrollDirection = ScrollDirection.HORIZONTAL,

    val playlistId: String? = null,

    val background: VisualEntity = VisualEntity.defaultEntity(),

    val backgroundMusicUrl: String? = null,

    val introAnimation: IntroAnimation? = null,

    val episodeLinkModelUrl: String,

    val contentInsetStartFactor: Float? = null,

    val minRowCount: Int = 2,
    val maxRowCount: Int = 3,
    val itemSpacingFactor: Float = 0.1f,
    val itemScaleFactor: Float = 1.0f,

    // Button URLs
    val bookmarkModeButtonUrl: String? = null,
    val shuffleModeButtonUrl: String? = null,
    val closeButtonUrl: String? = null,
    val talmeNoButtonUrl: String? = null,

    val layoutOptions: LayoutOptions = LayoutOptions()
) {
    /**
     * Wraps the screen insets so that an absent layoutOptions still decodes to default
     * ScreenInsetsEntity values.
     */
    @Serializable
    data class LayoutOptions(
        val screenInsets: ScreenInsetsEntity = ScreenInsetsEntity()
    )
}
