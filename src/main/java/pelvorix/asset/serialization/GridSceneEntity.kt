/*
 * Describes a grid scene for kotlinx.serialization, in which a missing JSON key falls back to the
 * default given here. Its metadata default comes from ScreenRouteRegistry by this class, and the
 * navigation button containers default is built from the button navigation items.
 */
package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Only episodeLinkModelUrl has no default, so decoding fails without it. Defaults are evaluated in
 * parameter order, so navigationButtonContainers sees the decoded or default
 * buttonNavigationItems. It also reads the key "buttonNavigationItemContainers".
 */
@Serializable
data class GridSceneEntity(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(GridSceneEntity::class),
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
    val itemScaleFactor: Float = 1.0f,
    val bookmarkModeButtonUrl: String? = null,
    val buttonNavigationItems: List<ButtonNavigationItem> = ButtonNavigationItem.defaultList(),
    @JsonNames("buttonNavigationItemContainers")
    val navigationButtonContainers: List<NavigationButtonContainer> =
        NavigationButtonContainer.fromItems(buttonNavigationItems),
    val layoutOptions: LayoutOptions = LayoutOptions(),
) {
    /**
     * When the key "layoutOptions" is absent, decoding yields LayoutOptions() with a default
     * ScreenInsetsEntity.
     */
    @Serializable
    data class LayoutOptions(
        val screenInsets: ScreenInsetsEntity = ScreenInsetsEntity(),
    )
}
