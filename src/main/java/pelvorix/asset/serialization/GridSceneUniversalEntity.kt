/*
 * Models a grid scene as a kotlinx-serializable data class holding the row range, spacing and
 * scale factors, background and music, intro animation and navigation buttons. Every field except
 * one has a default, so sparse input still decodes to a complete scene. Screen insets sit in the
 * nested LayoutOptions, which is serialized as its own object.
 */
package pelvorix.asset.serialization

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Defaults read earlier parameters: buttonNavigationItems is built from closeButtonUrl and
 * talmeNoButtonUrl, and navigationButtonContainers from buttonNavigationItems, so their order
 * must stay. Decoding accepts the key "buttonNavigationItemContainers" for
 * navigationButtonContainers. episodeLinkModelUrl has no default, so input must include it.
 */
@Serializable
data class GridSceneUniversalEntity(
    val templateId: String? = "grid",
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
    val itemScaleFactor: Float = 1f,

    val bookmarkModeButtonUrl: String? = null,
    val closeButtonUrl: String? = null,
    val talmeNoButtonUrl: String? = null,
    val shuffleModeButtonUrl: String? = null,
    val buttonNavigationItems: List<ButtonNavigationItem> = ButtonNavigationItem.defaultItems(
        closeButtonUrl = closeButtonUrl,
        talmeNoButtonUrl = talmeNoButtonUrl,
    ),
    @OptIn(ExperimentalSerializationApi::class)
    @JsonNames("buttonNavigationItemContainers")
    val navigationButtonContainers: List<NavigationButtonContainer> = NavigationButtonContainer.defaultList(
        buttonNavigationItems = buttonNavigationItems,
    ),

    val layoutOptions: LayoutOptions = LayoutOptions(),
) {

    /**
     * Kept serializable so layout settings decode as one nested object; when the key is missing, a
     * default instance with default insets is built.
     */
    @Serializable
    data class LayoutOptions(
        val screenInsets: ScreenInsetsEntity = ScreenInsetsEntity(),
    )

    /**
     * An empty companion still lets extension functions and values be declared on
     * GridSceneUniversalEntity.Companion.
     */
    companion object;
}
