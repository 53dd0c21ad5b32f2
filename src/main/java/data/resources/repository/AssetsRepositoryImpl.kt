package data.resources.repository

import app.scene.AlbumScene
import android.app.Application
import android.content.Context
import androidx.annotation.Keep
import combinators.flatMap
import combinators.runOn
import app.content.LoadScreenIoEffect
import app.flow3.DeviceClass
import app.flow3.DeviceClassifier
import domain.repository.StoreFlows
import domain.repository.FlowProvider
import app.io.asEffect
import app.io.successIO
import pelvorix.asset.serialization.AlbumSceneData
import pelvorix.asset.serialization.AnalyticsConfigEntity
import pelvorix.asset.serialization.ButtonEntityV2
import pelvorix.asset.serialization.ContentModifiersEntity
import data.resources.entity.ContentSelectionEntity
import pelvorix.asset.serialization.CrashReportingConfigEntity
import pelvorix.asset.serialization.ErrorEntity
import pelvorix.asset.serialization.FeatureFlagsEntity
import entity.FontEntity
import pelvorix.asset.serialization.GridSceneUniversalEntity
import entity.LayoutEntity
import pelvorix.asset.serialization.OnboardingEntity
import pelvorix.asset.serialization.TalmeNoSettings
import data.resources.entity.TalmeNoWebEntity
import entity.ParentalGateEntity
import entity.PlayerEntity
import pelvorix.asset.serialization.PlayerSceneEntity
import entity.ProgressEntity
import pelvorix.asset.serialization.RollOutConfigEntity
import pelvorix.asset.serialization.SceneEntity
import entity.ScreenEntity
import entity.StageEntity
import pelvorix.asset.serialization.VariablesEntity
import data.resources.entity.VideoStateMachineEntity
import pelvorix.asset.serialization.WheelSceneData
import entity.WheelSceneEntity
import grid.scene.GridSceneLink
import kotlinx.coroutines.Dispatchers
import link.Link
import link.LinkResolver
import link.ResolvedLink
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
import screens.ContentPlayerScreenLink
import screens.FreeContentScreenLink
import screens.OfflineModeScreenLink
import onboarding3.OnboardingScreenLink
import screens.ParentalAreaScreenLink
import screens.ParentalGateScreenLink
import serialization.DecodeOptions
import serialization.Serializer
import app.stage.StageScreenLink
import app.file.repository.ContentLoader
import wheel.WheelScreenLink

/**
 * Moved aside from AssetsRepositoryImpl (lines unchanged): its members that override nothing in
 * StoreFlows and that nothing calls, written against another version of the repository's
 * interface. This file stays on the left-out list.
 */
internal abstract class AssetsRepositoryImplInternals {

    /**
     * Builds the pipeline for a grid scene: describe wraps the link with a readable label,
     * readPlainText yields the JSON string, and each step adds a labelled PureOperation stage.
     * Labels use the class's simpleName, so the decode stage reads "Decode JSON as
     * 'GridSceneUniversalEntity' entity." and follows a rename of the class. getOrThrow turns a
     * failed decode into an error raised inside that stage, so conversion never runs on a missing
     * entity. compile fixes the chain before runOn moves its execution to the IO dispatcher.
     */
    override fun loadGridSceneUniversal(link: Link) =
        readPlainText(describe(link, "A '${GridSceneUniversalEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${GridSceneUniversalEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, GridSceneUniversalEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${GridSceneUniversalEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                entity.toDomainModel(link)
            }
            .compile()
            .runOn(Dispatchers.IO)

    override fun loadGartaLio(link: Link) =
        readPlainText(describe(link, "A '${ParentalGateEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${ParentalGateEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, ParentalGateEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${ParentalGateEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                entity.toDomainModel(link)
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * Same read, decode and convert order for ContentSelectionEntity. Because DecodeOptions(0) is
     * passed here as in every loader, all entity types are decoded under the same options.
     */
    override fun loadContentSelection(link: Link) =
        readPlainText(describe(link, "A '${ContentSelectionEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${ContentSelectionEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, ContentSelectionEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${ContentSelectionEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                entity.toDomainModel(link)
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * Returns the settings file's text undecoded. properLink derives the "settings.json" link from
     * the resolved link, asEffect lifts it into an effect, and flatMap reads the text only after
     * that link exists. Unlike the other loaders, this one builds no described steps and calls no
     * runOn here, so the dispatcher it runs on depends on plainTextRepository.get.
     */
    override fun loadSettings(link: ResolvedLink) =
        link
            .properLink("settings.json")
            .asEffect()
            .flatMap { settingsLink -> plainTextRepository.get(settingsLink) }

    /**
     * Loads a ScreenEntity through the same pipeline. It takes a plain Link, not a ResolvedLink,
     * matching every loader except the settings one.
     */
    fun loadScreenEntity(link: Link) =
        readPlainText(describe(link, "A '${ScreenEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${ScreenEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, ScreenEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${ScreenEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                entity.toDomainModel(link)
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * Decodes WheelSceneData and converts it with the link. A JSON error stops the chain at the
     * decode stage.
     */
    override fun loadWheelSceneData(link: Link) =
        readPlainText(describe(link, "A '${WheelSceneData::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${WheelSceneData::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, WheelSceneData::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${WheelSceneData::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                entity.toDomainModel(link)
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * Decodes the file as ButtonEntityV2. Only that class's format is read, and its simpleName
     * appears in both stage labels.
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

    /**
     * Layout loading. The text read, decode and conversion stay on the IO dispatcher once
     * compiled, so callers do not switch threads themselves.
     */
    override fun loadLayout(link: Link) =
        readPlainText(describe(link, "A '${LayoutEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${LayoutEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, LayoutEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${LayoutEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                entity.toDomainModel(link)
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * Decodes a FontEntity from the linked JSON and converts it. The result is the compiled
     * operation, not the model itself, so nothing is read until that operation runs.
     */
    override fun loadFont(link: Link) =
        readPlainText(describe(link, "A '${FontEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${FontEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, FontEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${FontEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                entity.toDomainModel(link)
            }
            .compile()
            .runOn(Dispatchers.IO)

    override fun loadProgress(link: Link) =
        readPlainText(describe(link, "A '${ProgressEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${ProgressEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, ProgressEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${ProgressEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                entity.toDomainModel(link)
            }
            .compile()
            .runOn(Dispatchers.IO)

    /**
     * Decodes a PlayerEntity and converts it with its link. As with every pipeline loader, the two
     * PureOperation stages hold only the decode and the conversion, while the read itself comes
     * from readPlainText.
     */
    override fun loadPlayer(link: Link) =
        readPlainText(describe(link, "A '${PlayerEntity::class.simpleName}' entity link.", true))
            .step("Decode JSON as '${PlayerEntity::class.simpleName}' entity.", PureOperation) { json ->
                serializer.load(json, PlayerEntity::class, DecodeOptions(0)).getOrThrow()
            }
            .step("Convert '${PlayerEntity::class.simpleName}' entity to a domain model.", PureOperation) { entity ->
                entity.toDomainModel(link)
            }
            .compile()
            .runOn(Dispatchers.IO)
}
