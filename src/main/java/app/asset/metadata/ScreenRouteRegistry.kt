package app.asset.metadata

import pelvorix.asset.serialization.AbTestingConfigEntity
import pelvorix.asset.serialization.AlbumSceneData
import pelvorix.asset.serialization.AnalyticsConfigEntity
import pelvorix.asset.serialization.OnboardingEntity
import pelvorix.asset.serialization.BackendConfigEntity
import pelvorix.asset.serialization.ButtonEntityV2
import pelvorix.asset.serialization.ContentModifiersEntity
import data.resources.entity.ContentSelectionEntity
import pelvorix.asset.serialization.DeepLinkingIndexEntity
import pelvorix.asset.serialization.ErrorEntity
import pelvorix.asset.serialization.FeatureFlagsEntity
import pelvorix.asset.serialization.GridSceneEntity
import pelvorix.asset.serialization.GridScreenEntity
import pelvorix.asset.serialization.LayerViewEntity
import pelvorix.asset.serialization.LocalizationEntity
import pelvorix.asset.serialization.MirrorConfigEntity
import pelvorix.asset.serialization.OfflineMappingEntity
import pelvorix.asset.serialization.OverlaysConfigEntity
import pelvorix.asset.serialization.PageIndicatorEntity
import data.resources.entity.TalmeNoEntity
import pelvorix.asset.serialization.TalmeNoIconPickerEntity
import pelvorix.asset.serialization.TalmeNoSettings
import data.resources.entity.TalmeNoWebEntity
import data.resources.entity.GartaLioEntity
import pelvorix.asset.serialization.PaywallEntity
import pelvorix.asset.serialization.PaywallEntityV2
import pelvorix.asset.serialization.PlayerSceneEntity
import pelvorix.asset.serialization.PlayerScreenEntity
import pelvorix.asset.serialization.PlaylistLibraryEntity
import pelvorix.asset.serialization.ScreenStateMachineEntity
import eu.calmenix.mediabox.screen_search.entity.SearchScreenEntity
import pelvorix.asset.serialization.SplashEntity
import pelvorix.asset.serialization.StageSceneEntity
import pelvorix.asset.serialization.VariablesEntity
import data.resources.entity.VideoStateMachineEntity
import pelvorix.asset.serialization.WheelSceneData
import pelvorix.asset.serialization.assetFromName
import kotlin.reflect.KClass

/**
 * Mapping between screens entities and their coresponding metadata
 */
internal object ScreenRouteRegistry {

    /**
     * Route between metadata and screen entity
     * @param clazz entity class with desired metadata
     * @param entity metadata of the given entity class
     * @param fallback list of legacy metadata paths
     */
    private class ScreenRoute(
        val clazz: KClass<*>,
        val entity: MetadataEntity,
        val fallback: List<MetadataEntity>,
    )

    /**
     * Mapping of all screens, base config and webpage that already have
     * their own metadata objects
     */
    private val routes = listOf(
        // generic grid screen
        ScreenRoute(
            clazz = GridScreenEntity::class,
            entity = MetadataEntity.assetFromName("grid_screen"),
            fallback = emptyList(),
        ),
        // free content screen
        ScreenRoute(
            clazz = GridScreenEntity::class,
            entity = MetadataEntity.assetFromName("free_content_screen"),
            fallback = listOf(MetadataEntity.assetFromName("free_screen")),
        ),
        // offline mode screen
        ScreenRoute(
            clazz = GridScreenEntity::class,
            entity = MetadataEntity.assetFromName("offline_mode_screen"),
            fallback = listOf(MetadataEntity.assetFromName("offline_screen")),
        ),
        // generic grid scene
        ScreenRoute(
            clazz = GridSceneEntity::class,
            entity = MetadataEntity.assetFromName("grid_scene"),
            fallback = emptyList(),
        ),
        // album scene
        ScreenRoute(
            clazz = AlbumSceneData::class,
            entity = MetadataEntity.assetFromName("album_scene"),
            fallback = emptyList(),
        ),
        // wheel scene
        ScreenRoute(
            clazz = WheelSceneData::class,
            entity = MetadataEntity.assetFromName("wheel_scene"),
            fallback = emptyList(),
        ),
        // stage scene
        ScreenRoute(
            clazz = StageSceneEntity::class,
            entity = MetadataEntity.assetFromName("stage_scene"),
            fallback = emptyList(),
        ),
        // generic search screen
        ScreenRoute(
            clazz = SearchScreenEntity::class,
            entity = MetadataEntity.assetFromName("search_screen"),
            fallback = emptyList(),
        ),
        // generic parental area screen
        ScreenRoute(
            clazz = TalmeNoEntity::class,
            entity = MetadataEntity.assetFromName("parental_area"),
            fallback = emptyList(),
        ),
        // icon picker area
        ScreenRoute(
            clazz = TalmeNoIconPickerEntity::class,
            entity = MetadataEntity.assetFromName("parental_area/icon_picker_page"),
            fallback = listOf(MetadataEntity.assetFromName("parental_area_icon_picker")),
        ),
        // parental-area settings screen
        ScreenRoute(
            clazz = TalmeNoSettings::class,
            entity = MetadataEntity.assetFromName("parental_area/settings_page"),
            fallback = listOf(MetadataEntity.assetFromName("parental_area_settings")),
        ),
        // parental-area web
        ScreenRoute(
            clazz = TalmeNoWebEntity::class,
            entity = MetadataEntity.assetFromName("parental_area/web_page"),
            fallback = listOf(MetadataEntity.assetFromName("parental_area_web")),
        ),
        // parental-gate configuration
        ScreenRoute(
            clazz = GartaLioEntity::class,
            entity = MetadataEntity.assetFromName("parental_gate"),
            fallback = emptyList(),
        ),
        // content selection
        ScreenRoute(
            clazz = ContentSelectionEntity::class,
            entity = MetadataEntity.assetFromName("parental_area/content_selection_page"),
            fallback = listOf(MetadataEntity.assetFromName("parental_area_content_selection")),
        ),
        // player error screen
        ScreenRoute(
            clazz = ErrorEntity::class,
            entity = MetadataEntity.assetFromName("player_error"),
            fallback = emptyList(),
        ),
        // player
        ScreenRoute(
            clazz = PlayerSceneEntity::class,
            entity = MetadataEntity.assetFromName("player"),
            fallback = emptyList(),
        ),
        // player's screen container
        ScreenRoute(
            clazz = PlayerScreenEntity::class,
            entity = MetadataEntity.assetFromName("player_screen"),
            fallback = listOf(MetadataEntity.assetFromName("player_scene")),
        ),
        // playlist library
        ScreenRoute(
            clazz = PlaylistLibraryEntity::class,
            entity = MetadataEntity.assetFromName("playlist_library"),
            fallback = listOf(MetadataEntity.assetFromName("playlist")),
        ),
        // analytics config
        ScreenRoute(
            clazz = AnalyticsConfigEntity::class,
            entity = MetadataEntity.assetFromName("analytics_config"),
            fallback = emptyList(),
        ),
        // features flags
        ScreenRoute(
            clazz = FeatureFlagsEntity::class,
            entity = MetadataEntity.assetFromName("feature_flags"),
            fallback = emptyList(),
        ),
        // backend config
        ScreenRoute(
            clazz = BackendConfigEntity::class,
            entity = MetadataEntity.assetFromName("backend_config"),
            fallback = emptyList(),
        ),
        // mirror config
        ScreenRoute(
            clazz = MirrorConfigEntity::class,
            entity = MetadataEntity.assetFromName("mirror_config"),
            fallback = emptyList(),
        ),
        // content modifiers
        ScreenRoute(
            clazz = ContentModifiersEntity::class,
            entity = MetadataEntity.assetFromName("content_modifiers"),
            fallback = emptyList(),
        ),
        // deep linking index
        ScreenRoute(
            clazz = DeepLinkingIndexEntity::class,
            entity = MetadataEntity.assetFromName("deep_linking_index"),
            fallback = emptyList(),
        ),
        // variables
        ScreenRoute(
            clazz = VariablesEntity::class,
            entity = MetadataEntity.assetFromName("variables"),
            fallback = emptyList(),
        ),
        // button
        ScreenRoute(
            clazz = ButtonEntityV2::class,
            entity = MetadataEntity.assetFromName("button"),
            fallback = emptyList(),
        ),
        // layer view
        ScreenRoute(
            clazz = LayerViewEntity::class,
            entity = MetadataEntity.assetFromName("layer_view"),
            fallback = listOf(MetadataEntity.assetFromName("frame")),
        ),
        // screen state machine
        ScreenRoute(
            clazz = ScreenStateMachineEntity::class,
            entity = MetadataEntity.assetFromName("screen_state_machine"),
            fallback = listOf(MetadataEntity.assetFromName("ssm")),
        ),
        // localization
        ScreenRoute(
            clazz = LocalizationEntity::class,
            entity = MetadataEntity.assetFromName("localization"),
            fallback = emptyList(),
        ),
        // overlays config
        ScreenRoute(
            clazz = OverlaysConfigEntity::class,
            entity = MetadataEntity.assetFromName("overlays"),
            fallback = emptyList(),
        ),
        // a/b testing config
        ScreenRoute(
            clazz = AbTestingConfigEntity::class,
            entity = MetadataEntity.assetFromName("abtesting"),
            fallback = emptyList(),
        ),
        // offline_mapping
        ScreenRoute(
            clazz = OfflineMappingEntity::class,
            entity = MetadataEntity.assetFromName("offline_mapping"),
            fallback = emptyList(),
        ),
        // page indicator
        ScreenRoute(
            clazz = PageIndicatorEntity::class,
            entity = MetadataEntity.assetFromName("page_indicator"),
            fallback = emptyList(),
        ),
        // paywall screen
        ScreenRoute(
            clazz = PaywallEntity::class,
            entity = MetadataEntity.assetFromName("paywall_screen"),
            fallback = emptyList(),
        ),
        // paywall screen v2
        ScreenRoute(
            clazz = PaywallEntityV2::class,
            entity = MetadataEntity.assetFromName("paywall_screen_v2"),
            fallback = emptyList(),
        ),
        // onboarding screen (OnboardingEntity's default metadata; the asset name is a choice, like splash_screen's)
        ScreenRoute(
            clazz = OnboardingEntity::class,
            entity = MetadataEntity.assetFromName("onboarding_screen"),
            fallback = emptyList(),
        ),
        // splash screen
        ScreenRoute(
            clazz = SplashEntity::class,
            entity = MetadataEntity.assetFromName("splash_screen"),
            fallback = emptyList(),
        ),
        // video state machine
        ScreenRoute(
            clazz = VideoStateMachineEntity::class,
            entity = MetadataEntity.assetFromName("video_state_machine"),
            fallback = listOf(MetadataEntity.assetFromName("vsm")),
        ),
    )

    /**
     * Find metadata related to the entity [clazz]
     *
     * @param clazz class of the entity
     *
     * @return [MetadataEntity] containing meta information
     */
    fun findByClass(
        clazz: KClass<*>,
    ): MetadataEntity {
        // Routes are searched in list order and the first class match wins. Several routes share
        // GridScreenEntity, so that class always resolves to the "grid_screen" entry, never to
        // "free_content_screen" or "offline_mode_screen". To make another entry win for a class,
        // move it above the others. A class with no route makes first throw NoSuchElementException
        // rather than return null. Only the primary entity is returned; the fallback list is not
        // consulted here.
        return routes.first { route -> route.clazz == clazz }.entity
    }

    inline fun <reified T : Any> findByClass(): MetadataEntity = findByClass(T::class)
}
