/*
 * Reads the app's JSON asset files behind links, turns them into domain models, and chooses which
 * screen a navigation link opens. Each load method builds a pipeline: readPlainText resolves the
 * link through the LinkResolver and reads its text through the ContentLoader, one step decodes the
 * text with the Serializer into an entity, and a second step maps the entity, mostly together with
 * the link. Then compile and runOn turn the pipeline into a suspend function that runs on
 * Dispatchers.IO. Nothing is read until that function is invoked, and every invocation reads and
 * decodes again. Screens come from the factories list: a JsonScreenFactory that reads the link's
 * file and hands it to resolveScreen or loadSplashScreen by route, then named factories that build
 * a screen link without reading, then the providers' factories.
 */
package data.resources.repository

import app.scene.AlbumScene
import android.app.Application
import android.content.Context
import androidx.annotation.Keep
import combinators.flatMap
import combinators.runOn
import app.content.AlbumSceneLoader
import app.content.LoadCrashReportingConfigCoroutine
import app.content.LoadErrorModelContinuation
import app.content.LoadFeatureFlagsContinuation
import app.content.LoadScreenIoEffect
import app.content.LoadVariablesConfigContinuation
import app.content.FindCompatibleGridLinkContinuation
import app.content.GridSceneModelLoad
import app.content.AssetsModelLoad
import pelvorix.asset.serialization.GridSceneUniversalEntity
import app.content.EpisodeMetadataLoader
import app.content4.ContentPlaylistEditor
import app.model.PlaylistId
import app.content4.ContentSelection
import pelvorix.asset.serialization.ContentSelectionPageEntity
import app.dto.EpisodeMetadataModel
import app.content.TalmeNoBindingMapper
import app.navigation2.BindingAssets
import data.resources.entity.TalmeNoEntity
import app.content.roll_out_config
import app.content.LoaderModelMapper
import pelvorix.asset.serialization.LoaderModel
import app.model.DeeplinkPatterns
import pelvorix.asset.serialization.DeepLinkingIndexEntity
import app.content.PageIndicatorModelContinuation
import asset.serialization.PageIndicatorLayout
import app.mapper.toSurface
import app.model.FrameFit
import app.model.StorybookSettings
import pelvorix.asset.serialization.StorybookSettingsEntity
import app.scene.AlbumData
import app.content.FindCompatibleGridLinkMapContinuation
import app.content.OnboardingSceneMapper
import app.content.SplashScreenMapper
import pelvorix.asset.serialization.SplashEntity
import app.content.PlayerModelMapper
import app.content.TalmeNoWebPageMapper
import app.content.TalmeNoSettingsMapper
import pelvorix.asset.serialization.TalmeNoSettings
import app.content.VideoStateMachineMapContinuation
import app.content.WheelSceneLoader
import app.content.toDomainModel
import app.mapper.toDomainModel
import pelvorix.asset.serialization.ButtonEntityV2
import app.flow3.DeviceClass
import app.flow3.DeviceClassifier
import domain.repository.StoreFlows
import domain.repository.FlowProvider
import app.io.asEffect
import app.io.successIO
import pelvorix.asset.serialization.AlbumSceneData
import pelvorix.asset.serialization.AnalyticsConfigEntity
import pelvorix.asset.serialization.ContentModifiersEntity
import pelvorix.asset.serialization.CrashReportingConfigEntity
import pelvorix.asset.serialization.ErrorEntity
import pelvorix.asset.serialization.FeatureFlagsEntity
import pelvorix.asset.serialization.OnboardingEntity
import data.resources.entity.TalmeNoWebEntity
import data.resources.entity.GartaLioEntity
import pelvorix.asset.serialization.PlayerSceneEntity
import pelvorix.asset.serialization.RollOutConfigEntity
import pelvorix.asset.serialization.SceneEntity
import pelvorix.asset.serialization.StageSceneEntity
import pelvorix.asset.serialization.VariablesEntity
import data.resources.entity.VideoStateMachineEntity
import pelvorix.asset.serialization.WheelSceneData
import grid.scene.GridSceneLink
import kotlinx.coroutines.Dispatchers
import link.Link
import link.LinkResolver
import app.model.LinkHolder
import app.link.nav.NavigationTarget
import operation.IoOperation
import operation.Operation
import operation.PureOperation
import pipeline.chain
import pipeline.compile
import pipeline.describe
import pipeline.step
import app.model.BackScreenLink
import player.screen.PlayerScreenLink
import app.di10.ServiceFactory
import screens.OfflineModeScreenLink
import onboarding3.OnboardingScreenLink
import app.navigation2.TalmeNoScreenLink
import gartalio.GartaLioScreenLink
import serialization.DecodeOptions
import serialization.Serializer
import app.stage.StageScreenLink
import app.file.repository.ContentLoader
import wheel.WheelScreenLink

/**
 * screenFactoryProviders is used only to build factories and is not kept. The serializer stays
 * public, and the JSON screen factory and the splash loader decode with it too.
 */
class AssetsRepositoryImpl(
    context: Application,
    private val plainTextRepository: ContentLoader,
    private val linkRepository: FlowProvider,
    private val linkResolver: LinkResolver,
    screenFactoryProviders: List<ScreenFactoryProvider>,
    val serializer: Serializer,
) : StoreFlows {

    /**
     * The context is kept only for resolveScreen, which asks DeviceClassifier for the device class
     * when an album template is opened.
     */
    private val context: Context = context

    /**
     * Screen id to a screen model factory mapping.
     */
    private val screenFactories: Map<String, suspend (String, Link) -> LinkHolder> = mapOf(
        "launch" to this::resolveScreen,
        "menu" to this::resolveScreen,
        "splash" to this::loadSplashScreen,
    )

    /**
     * The aggregate list of [ScreenFactory] items this repository has.
     */
    internal val factories: List<ScreenFactory> = screenFactoryProviders
        .flatMap { provider -> provider.factories }
        .let { providedFactories ->
            listOf<ScreenFactory>(
                JsonScreenFactory(screenFactories),
                NamedScreenFactory("freeContent") { link -> ServiceFactory(1)(link) as LinkHolder },
                NamedScreenFactory("offlineMode") { link -> OfflineModeScreenLink(link) },
                NamedScreenFactory("gartalio") { link -> GartaLioScreenLink(link) },
                NamedScreenFactory("talmeno") { link -> TalmeNoScreenLink(link) },
                NamedScreenFactory("contentplayer") { link -> PlayerScreenLink(link) },
                NamedScreenFactory("onboarding") { link -> OnboardingScreenLink(link) },
                NamedScreenFactory("back") { link -> BackScreenLink(link) },
            ) + providedFactories
        }

    /**
     * Every loader below has this shape. describe starts the pipeline from the link, readPlainText
     * adds the resolve and read steps, the PureOperation decode step rethrows a serializer failure
     * through getOrThrow, and the mapping step receives the decoded entity. Nothing runs until the
     * compiled suspend function is invoked, and runOn wraps it in withContext(Dispatchers.IO), so
     * callers on any dispatcher get the read and decode on the IO dispatcher.
     */
    override fun loadPlayerScene(link: Link) =
        readPlainText(describe(link, "A '${PlayerSceneEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${PlayerSceneEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, PlayerSceneEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${PlayerSceneEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                PlayerModelMapper(entity, link).map()
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * The variables mapping takes the entity alone, with no link, so here the link only locates
     * the file.
     */
    override fun loadVariables(link: Link) =
        readPlainText(describe(link, "A '${VariablesEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${VariablesEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, VariablesEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${VariablesEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                LoadVariablesConfigContinuation(entity).invokeSuspend()
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * A decode or mapping failure here comes out when the returned function is invoked, not when
     * loadOnboarding is called, because the call only assembles the pipeline.
     */
    override fun loadOnboarding(link: Link) =
        readPlainText(describe(link, "A '${OnboardingEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${OnboardingEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, OnboardingEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${OnboardingEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                OnboardingSceneMapper(entity, link).mapOnboardingScene()
            }
            .compile()
            .runOn(Dispatchers.IO)

    override fun loadAnalyticsConfig(link: Link) =
        readPlainText(describe(link, "A '${AnalyticsConfigEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${AnalyticsConfigEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, AnalyticsConfigEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${AnalyticsConfigEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                entity.toDomainModel(link)
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * Each load builds a new LoadErrorModelContinuation from the link and then applies it to the
     * decoded entity.
     */
    override fun loadError(link: Link) =
        readPlainText(describe(link, "A '${ErrorEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${ErrorEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, ErrorEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${ErrorEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                LoadErrorModelContinuation(link)(entity)
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * TalmeNoWebPageMapper is built with the link first and receives the entity in map.
     */
    override fun loadTalmeNoWeb(link: Link) =
        readPlainText(describe(link, "A '${TalmeNoWebEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${TalmeNoWebEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, TalmeNoWebEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${TalmeNoWebEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                TalmeNoWebPageMapper(link).map(entity)
            }
            .compile()
            .runOn(Dispatchers.IO)

    // The parental area's settings page (its mapper, TalmeNoSettingsMapper, is the entity's domain mapping).
    override fun loadTalmeNoSettings(link: Link) =
        readPlainText(describe(link, "A '${TalmeNoSettings::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${TalmeNoSettings::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, TalmeNoSettings::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${TalmeNoSettings::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                TalmeNoSettingsMapper(link).map(entity)
            }
            .compile()
            .runOn(Dispatchers.IO)

    /** The gate's configuration is used as decoded: no domain model of it stands. */
    override fun loadGartaLio(link: Link) =
        readPlainText(describe(link, "A '${GartaLioEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${GartaLioEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, GartaLioEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * This builds the screen-loading effect without reading anything. LoadScreenIoEffect gets a
     * null first argument, the IO dispatcher, the link and this repository, and loadScreen returns
     * exactly this.
     */
    fun createLinkFlow(link: Link): LoadScreenIoEffect {
        return LoadScreenIoEffect(null, Dispatchers.IO, link, this)
    }

    /** The screen link that [link] opens: StoreFlows' name for createLinkFlow. */
    override fun loadScreen(link: Link): LoadScreenIoEffect = createLinkFlow(link)

    override fun loadStage(link: Link) =
        readPlainText(describe(link, "A '${StageSceneEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${StageSceneEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, StageSceneEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${StageSceneEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                entity.toDomainModel(link)
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * The continuation is built from the entity and the link and invoked at once inside the step,
     * so its result is the step's output.
     */
    override fun loadVideoStateMachine(link: Link) =
        readPlainText(describe(link, "A '${VideoStateMachineEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${VideoStateMachineEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, VideoStateMachineEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${VideoStateMachineEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                VideoStateMachineMapContinuation(entity, link)()
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * WheelSceneLoader maps the decoded WheelSceneData. resolveScreen answers wheel templates with
     * a WheelScreenLink that holds only the link.
     */
    override fun loadWheelScene(link: Link) =
        readPlainText(describe(link, "A '${WheelSceneData::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${WheelSceneData::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, WheelSceneData::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${WheelSceneData::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                WheelSceneLoader(entity, link).load()
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * roll_out_config maps the entity with no link.
     */
    override fun loadRollOutConfig(link: Link) =
        readPlainText(describe(link, "A '${RollOutConfigEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${RollOutConfigEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, RollOutConfigEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${RollOutConfigEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                roll_out_config(entity)
            }
            .compile()
            .runOn(Dispatchers.IO)

    override fun loadContentModifiers(link: Link) =
        readPlainText(describe(link, "A '${ContentModifiersEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${ContentModifiersEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, ContentModifiersEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${ContentModifiersEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                entity.toDomainModel(link)
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * resolveScreen also invokes this loader when it redirects an album on a low-end device. In
     * that case the album file is read once for its template id and once more here for the album
     * data.
     */
    override fun loadAlbumScene(link: Link) =
        readPlainText(describe(link, "A '${AlbumSceneData::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${AlbumSceneData::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, AlbumSceneData::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${AlbumSceneData::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                AlbumSceneLoader(entity, link).load()
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * This is the one loader whose decode step does not call serializer.load itself:
     * AssetsModelLoad gets the text and this repository and yields the GridSceneUniversalEntity
     * that GridSceneModelLoad then maps with the link.
     */
    override fun loadGridScene(link: Link) =
        readPlainText(describe(link, "A '${GridSceneUniversalEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${GridSceneUniversalEntity::class.simpleName}' entity.", PureOperation) { json ->
                AssetsModelLoad(json, this).load()
            }
            .step("Convert '${GridSceneUniversalEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                GridSceneModelLoad(entity, link).load()
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * LoadFeatureFlagsContinuation is built from the link and then applied to the entity.
     */
    override fun loadFeatureFlags(link: Link) =
        readPlainText(describe(link, "A '${FeatureFlagsEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${FeatureFlagsEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, FeatureFlagsEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${FeatureFlagsEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                LoadFeatureFlagsContinuation(link)(entity)
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * The crash-reporting mapping takes the entity alone.
     */
    override fun loadCrashReportingConfig(link: Link) =
        readPlainText(describe(link, "A '${CrashReportingConfigEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${CrashReportingConfigEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, CrashReportingConfigEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${CrashReportingConfigEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                LoadCrashReportingConfigCoroutine(entity)()
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * PageIndicatorModelContinuation is built from the link and then invoked with the decoded
     * layout.
     */
    override fun pageIndicatorData(link: Link) =
        readPlainText(describe(link, "A '${PageIndicatorLayout::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${PageIndicatorLayout::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, PageIndicatorLayout::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${PageIndicatorLayout::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                PageIndicatorModelContinuation(link).invoke(entity)
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * Every key name must equal a DeeplinkPatterns.Link.Key name, because valueOf throws
     * IllegalArgumentException otherwise, and every pattern must compile as a Regex, or the whole
     * step fails. Only section items can be dropped, by URL parsing. For example, a section whose
     * three item URLs include one that link.parseUrl rejects keeps the other two, in their order.
     */
    override fun patternsFor(link: Link) =
        readPlainText(describe(link, "A '${DeepLinkingIndexEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${DeepLinkingIndexEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, DeepLinkingIndexEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${DeepLinkingIndexEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                DeeplinkPatterns(
                    entity.links.map { DeeplinkPatterns.Link(DeeplinkPatterns.Link.Key.valueOf(it.key.name), Regex(it.pattern)) },
                    entity.stateVariables.map { DeeplinkPatterns.StateVariable(it.name, Regex(it.pattern), it.group, it.values) },
                    // An item whose url cannot be parsed against the index's link is dropped.
                    entity.sections.map { section ->
                        DeeplinkPatterns.Section(section.name, section.items.mapNotNull { link.parseUrl(it.url).getOrNull() })
                    },
                )
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * LoaderModelMapper maps the decoded loader model with the link.
     */
    override fun loadLoaderScreen(link: Link) =
        readPlainText(describe(link, "A '${LoaderModel::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${LoaderModel::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, LoaderModel::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${LoaderModel::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                LoaderModelMapper(entity, link).mapLoaderModel()
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * These are the parental area's assets: TalmeNoBindingMapper maps the entity with the link,
     * and the result is wrapped in BindingAssets.
     */
    override fun assetsFor(link: Link) =
        readPlainText(describe(link, "A '${TalmeNoEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${TalmeNoEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, TalmeNoEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${TalmeNoEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                BindingAssets(TalmeNoBindingMapper(link).map(entity))
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * EpisodeMetadataLoader, built from the link, is the same mapping that loadContent applies to
     * the playlist editor's cell metadata.
     */
    override fun episodeMetadata(link: Link) =
        readPlainText(describe(link, "A '${EpisodeMetadataModel::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${EpisodeMetadataModel::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, EpisodeMetadataModel::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${EpisodeMetadataModel::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                EpisodeMetadataLoader(link)(entity)
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * loadSplashScreen also calls this for each button link the splash mapper asks for, and there
     * the effect's result is taken through orNull.
     */
    override fun loadButton(link: Link) =
        readPlainText(describe(link, "A '${ButtonEntityV2::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${ButtonEntityV2::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, ButtonEntityV2::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${ButtonEntityV2::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                entity.toDomainModel(link)
            }
            .compile()
            .runOn(Dispatchers.IO)

    override fun loadContent(link: Link) =
        readPlainText(describe(link, "A '${ContentSelectionPageEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${ContentSelectionPageEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, ContentSelectionPageEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${ContentSelectionPageEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                // As LoadContentSelectionCoroutine maps it: no editor settings give no editor; the cell metadata's
                // links resolve against the page's link.
                val editor = entity.playlistEditorModel?.let {
                    // Each editor field is copied across as given. searchPlaylistId is wrapped in
                    // PlaylistId only when present, so a missing id stays null.
                    ContentPlaylistEditor(
                        episodeMetadata = EpisodeMetadataLoader(link)(it.episodeCellMetadataModel),
                        allowsEditingPlaylistTitle = it.allowsEditingPlaylistTitle,
                        maxPlaylistTitleLength = it.maxPlaylistTitleLength,
                        addEntriesConfirmationThreshold = it.addEntriesConfirmationThreshold,
                        removeEntriesConfirmationThreshold = it.removeEntriesConfirmationThreshold,
                        shortcutBarEnabled = it.shortcutBarEnabled,
                        searchPlaylistId = it.searchPlaylistId?.let(::PlaylistId),
                    )
                }
                // minimumActiveGroupCount is passed through unchanged alongside the editor.
                ContentSelection(entity.minimumActiveGroupCount, editor)
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * A missing responsive frame gives FrameFit.Identity, and the four flags are copied in the
     * constructor's order.
     */
    override fun storybookEffect(link: Link) =
        readPlainText(describe(link, "A '${StorybookSettingsEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${StorybookSettingsEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, StorybookSettingsEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${StorybookSettingsEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                StorybookSettings(
                    entity.responsiveFrame?.toSurface ?: FrameFit.Identity,
                    entity.interactive,
                    entity.supportsLandscapeMode,
                    entity.supportsPortraitMode,
                    entity.waitForLoadingFinishedMessage,
                )
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * Resolves the link to an absolute one and reads the resource behind it as plain text.
     */
    fun readPlainText(operation: Operation<Link>) =
        operation
            .chain("Resolve the link from relative to absolute value.", IoOperation) { link -> linkResolver.resolve(link) }
            .chain("Read resource as a plain text.", IoOperation, plainTextRepository::get)

    /**
     * The splash screen (the loader's launch screen) from its file; its skip and help buttons are
     * loaded as button assets.
     */
    private suspend fun loadSplashScreen(json: String, link: Link): LinkHolder =
        SplashScreenMapper(serializer.load(json, SplashEntity::class, DecodeOptions(0)).getOrThrow(), link)
            .map { buttonLink -> loadButton(buttonLink).asEffect().invoke().orNull() }

    /**
     * Resolves a screen from the template id of the decoded scene.
     */
    private suspend fun resolveScreen(
        json: String,
        link: Link,
    ): LinkHolder = when ((serializer.load(json, SceneEntity::class, DecodeOptions(0)).getOrThrow()).templateId) {
        "selectionwheel", "wheel" -> WheelScreenLink(link)
        "contentgrid", "grid" -> GridSceneLink(link)
        "book", "album" -> if (
            link.tag["AssetsRepositoryImpl::allow_redirect"] != false &&
            DeviceClassifier.deviceClassOf(context) <= DeviceClass.LOW
        ) {
            // Low-end devices get the album shown as a grid scene unless the link forbids the redirect.
            loadAlbumScene(link)
                .asEffect()
                .invoke()
                .orNull()
                ?.toGridSceneLink() ?: GridSceneLink(link, convertFromAlbumScreen = true)
        } else {
            // This branch is reached for book and album templates when the device class is above
            // LOW, or when the link's tag sets allow_redirect to exactly false. A missing tag or
            // true both allow the redirect, because the check is != false. Since &&
            // short-circuits, the device class is not looked up when the tag is false.
            AlbumScene(link)
        }
        "stage" -> StageScreenLink(link)
        else -> throw IllegalArgumentException("Unknown scene type!")
    }

    /**
     * The one grid scene among the screens that the album's buttons open (each link tagged so that
     * it is not redirected again); null when there is none or more than one.
     */
    private suspend fun AlbumData.toGridSceneLink(): GridSceneLink? =
        FindCompatibleGridLinkContinuation(FindCompatibleGridLinkMapContinuation(successIO(this), this@AssetsRepositoryImpl)())()

    @Keep
    interface ScreenFactoryProvider {
        // This is read a single time per repository, in the constructor, so factories added to a
        // provider afterwards are not seen.
        val factories: List<ScreenFactory>
    }

    /**
     * A factory answers matches first, and createScreen is meant for links that factory matched;
     * JsonScreenFactory throws on a route it did not match. createScreen returns a suspend
     * function, so work can wait until the screen is needed.
     */
    abstract class ScreenFactory {
        /**
         * Checks whether this factory should process the link in question.
         */
        abstract fun matches(link: Link, linkMetadata: NavigationTarget.NavigationLink): Boolean

        /**
         * Creates the screen for the link.
         */
        abstract fun createScreen(
            link: Link,
            linkMetadata: NavigationTarget.NavigationLink,
        ): suspend () -> LinkHolder
    }

    /**
     * This matches by route name alone, with no look at the link or the rest of the metadata. A
     * null name matches only a null route.
     */
    class NamedScreenFactory(
        private val name: String?,
        private val allocate: (Link) -> LinkHolder,
    ) : ScreenFactory() {
        /**
         * This is exact, case-sensitive equality. For example, "gartalio" does not match
         * "gartaLio".
         */
        override fun matches(link: Link, linkMetadata: NavigationTarget.NavigationLink): Boolean = linkMetadata.route == name

        /**
         * allocate runs now, when createScreen is called, and successIO wraps the ready LinkHolder
         * rather than building it when the returned function is invoked.
         */
        override fun createScreen(link: Link, linkMetadata: NavigationTarget.NavigationLink): suspend () -> LinkHolder {
            return successIO(allocate(link))
        }
    }

    /**
     * Creates screens whose route has an entry in [screenFactoryMap]; the link content is read
     * as plain text and handed to that entry.
     */
    inner class JsonScreenFactory(
        private val screenFactoryMap: Map<String, suspend (String, Link) -> LinkHolder>,
    ) : ScreenFactory() {

        /**
         * This is true when the route is a key of the map, which for this repository means launch,
         * menu or splash. The link is not checked.
         */
        override fun matches(link: Link, linkMetadata: NavigationTarget.NavigationLink): Boolean {
            return linkMetadata.route in screenFactoryMap
        }

        /**
         * A route missing from the map makes getValue throw NoSuchElementException once the
         * pipeline runs, so call this only after matches. The compiled pipeline is returned
         * without runOn, so it runs on the caller's dispatcher.
         */
        override fun createScreen(link: Link, linkMetadata: NavigationTarget.NavigationLink): suspend () -> LinkHolder {
            // The file is read only when the returned function is invoked. The decoding is done by
            // the map entry, which gets the raw text and the link.
            return readPlainText(describe(link, "A navigation link.", true))
                .step("Decode JSON as a screen model.", PureOperation) { json ->
                    screenFactoryMap.getValue(linkMetadata.route).invoke(json, link)
                }
                .compile()
        }
    }
}
