/*
 * Maps an integer index to one creation routine for the dependency container: each call takes one
 * argument, casts it to what that index expects, and returns the object it builds. Most indices
 * take a DirectDI, resolve their constructor arguments from it, and build one service, repository,
 * use case or analytics sender. Lookups are by type, and sometimes by tag or by a String factory
 * argument. A few indices convert the value passed in instead, by unwrapping a wrapper's value or
 * parsing an enum name. The index is a val set at construction, so one instance always runs the
 * same routine, and an argument of the wrong type fails with a ClassCastException.
 */
package app.di10

import org.kodein.di.DirectDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bindings.Singleton
import android.app.Application
import app.analytics.AnalyticsSettings
import app.analytics.ErrorAnalyticsSender
import app.analytics.EventAnalyticsSender
import app.analytics.ScreenAnalyticsSender
import app.analytics.SessionAnalyticsSender
import app.backend.BackendKeyProvider
import app.catalog.CatalogItem
import app.codec.CodecProvider
import app.codec.DefaultCodec
import app.config.ConfigSource
import app.content.ContentRepository
import app.core.value.ClientOs
import app.coroutines.DispatcherProvider
import app.di.BindingLambdas
import app.flags.FeatureFlagSource
import domain.usecase.FeatureFlagsUseCase
import app.locale.LocaleProvider
import app.model.CacheStorageLocation
import app.onboarding.OnboardingRevisionProvider
import app.onboarding.SetOnboardingRevisionUseCase
import app.onboarding.UpdateOnboardingRevisionUseCase
import gartalio.GartaLioScreenLink
import app.player.PlayerFactory
import app.player.cache.PlayerCacheController
import app.remoteconfig.RemoteConfigRepository
import app.runtime.AppState
import pelvorix.asset.serialization.WheelSceneData
import app.settings.SettingsStore
import app.storage.KeyValueStorage
import app.template.TemplateEngine
import app.template.TemplatePlugin
import app.template.TemplatePlugins
import resolver.api.TemplateResolver
import plurals.PluralRulesProvider
import app.text.TextFormatter
import app.text.TextLocalizer
import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import data.asset_delivery_play.worker.FeatureFlagStarter
import data.db.AppDatabase
import data.usermodel.repository.WatchHistoryRepositoryImpl
import domain.repository.AnalyticsTracker
import domain.repository.AssetPackRepository
import domain.repository.MediaRepository
import domain.repository.OnboardingRepository
import domain.repository.PreferencesRepository
import domain.repository.RepositoryDefaults
import domain.usecase.AppBackendKeyUseCase
import domain.usecase.AssetPackDownloadUseCase
import domain.usecase.media.ContentConfigLanguageUseCase
import domain.usecase.media.ContentConfigRegionUseCase
import domain.usecase.media.ContentUpdateUseCase
import domain.usecase.sound.SoundEffectMasterEnabledFlowUseCase
import org.kodein.di.DI
import link.Link
import link.LinkResolver
import org.kodein.type.generic
import plurals.IcuPluralRulesProvider
import serialization.Serializer

/**
 * The kinds of [KodeinBindingFactory] that nothing in the tree constructs, moved aside unchanged (this file
 * stays out of the build, build/left-out.txt, until what they name compiles).
 * Creators for the DI bindings, chosen by [factoryIndex].
 */
class KodeinBindingFactoryInternals(val factoryIndex: Int) : (Any?) -> Any? {
    /**
     * The when has no branches for 14 and 18. Those indices, and any value below 0 or above 28,
     * reach the else branch and build a FeatureFlagsUseCase, so a new index needs its own branch
     * placed before else.
     */
    override fun invoke(o: Any?): Any? = when (factoryIndex) {

        0 -> {
            val binding = o as DirectDI
            val application: Application = binding.directDI.Instance(generic<Application>(), null)
            // Holds the monitor of that class object while the chained call runs, so two threads
            // calling this index never run it at the same time. The cast happens inside the block,
            // and its result becomes the branch value.
            synchronized(o5.d_2::class.java) {
                o5.o0_2.a(application).a.a() as o5.c_2
            }
        }

        1 -> {
            val binding = o as DirectDI
            // Both asset-pack collaborators are resolved without a tag. If either binding is
            // absent, Instance throws before FeatureFlagStarter is constructed.
            val assetPackRepository: AssetPackRepository = binding.directDI.Instance(generic<AssetPackRepository>(), null)
            val assetPackDownloadUseCase: AssetPackDownloadUseCase =
                binding.directDI.Instance(generic<AssetPackDownloadUseCase>(), null)
            FeatureFlagStarter(assetPackRepository, assetPackDownloadUseCase)
        }

        // Here the argument is the item itself rather than the container, and the branch returns
        // only its value.
        2 -> (o as CatalogItem).value

        3 -> GartaLioScreenLink(o as Link)

        4 -> {
            val name = o as String
            // Parsing goes through Either so that an unknown name does not escape. valueOf throws
            // IllegalArgumentException when no constant matches, and nonFatalOrThrow rethrows only
            // fatal errors such as VirtualMachineError, turning the rest into a Left.
            val result: Either<Throwable, CacheStorageLocation> = try {
                CacheStorageLocation.valueOf(name).right()
            } catch (e: Throwable) {
                e.nonFatalOrThrow().left()
            }
            // orNull maps Right to the constant and Left to null. valueOf matches names exactly,
            // so a lowercase spelling of an existing constant returns null rather than that
            // constant.
            result.orNull()
        }

        5 -> {
            val receiver: a3.c_2 = o as O2.a_2
            // The branch value is Unit, so the call's own return value is discarded and callers
            // get only its side effect.
            receiver.a.v(true)
            Unit
        }

        6 -> {
            val binding = o as DirectDI
            val dispatcherProvider: DispatcherProvider = binding.directDI.Instance(generic<DispatcherProvider>(), null)
            val analyticsSettings: AnalyticsSettings = binding.directDI.Instance(generic<AnalyticsSettings>(), null)
            // AllInstances collects every AnalyticsTracker binding, so each sender built in
            // indices 6 to 9 forwards to the same complete set of trackers.
            val trackers = binding.directDI.AllInstances(generic<AnalyticsTracker>(), null)
            EventAnalyticsSender(dispatcherProvider, analyticsSettings, trackers)
        }

        7 -> {
            val binding = o as DirectDI
            val dispatcherProvider: DispatcherProvider = binding.directDI.Instance(generic<DispatcherProvider>(), null)
            val analyticsSettings: AnalyticsSettings = binding.directDI.Instance(generic<AnalyticsSettings>(), null)
            val trackers = binding.directDI.AllInstances(generic<AnalyticsTracker>(), null)
            // Takes the same three dependencies as index 6, and only the sender class differs. A
            // change to the shared inputs has to be repeated in all four sender branches.
            ScreenAnalyticsSender(dispatcherProvider, analyticsSettings, trackers)
        }

        8 -> {
            val binding = o as DirectDI
            val dispatcherProvider: DispatcherProvider = binding.directDI.Instance(generic<DispatcherProvider>(), null)
            val analyticsSettings: AnalyticsSettings = binding.directDI.Instance(generic<AnalyticsSettings>(), null)
            val trackers = binding.directDI.AllInstances(generic<AnalyticsTracker>(), null)
            SessionAnalyticsSender(dispatcherProvider, analyticsSettings, trackers)
        }

        9 -> {
            val binding = o as DirectDI
            val dispatcherProvider: DispatcherProvider = binding.directDI.Instance(generic<DispatcherProvider>(), null)
            val analyticsSettings: AnalyticsSettings = binding.directDI.Instance(generic<AnalyticsSettings>(), null)
            val trackers = binding.directDI.AllInstances(generic<AnalyticsTracker>(), null)
            ErrorAnalyticsSender(dispatcherProvider, analyticsSettings, trackers)
        }

        10 -> {
            val binding = o as DirectDI
            val keyValueStorage: KeyValueStorage = binding.directDI.Instance(generic<KeyValueStorage>(), null)
            // The settings store depends only on the key-value storage resolved without a tag.
            SettingsStore(keyValueStorage)
        }

        // Unwraps the entry's value, in the same way index 2 unwraps a catalog item.
        11 -> (o as WheelSceneData.Entry).value

        // Has no dependencies, so each call of this index constructs a new AppState.
        12 -> AppState()

        // Wraps the DefaultCodec object without resolving anything from the container.
        13 -> CodecProvider(DefaultCodec)

        15 -> {
            val binding = o as DirectDI
            val playerFactory: PlayerFactory = binding.directDI.Instance(generic<PlayerFactory>(), null)
            PlayerCacheController(playerFactory)
        }

        16 -> {
            val binding = o as DirectDI
            // Returns the data source factory already bound in the container, unchanged, so this
            // creator re-exposes it without wrapping.
            binding.directDI.Instance(generic<androidx.media3.datasource.DefaultDataSource.Factory>(), null)
        }

        17 -> {
            val binding = o as DirectDI
            // Resolved only so that a missing binding fails here.
            val appBackendKeyUseCase: AppBackendKeyUseCase =
                binding.directDI.Instance(generic<AppBackendKeyUseCase>(), null)
            BackendKeyProvider()
        }

        // Returns the shared DEFAULT constant rather than building a new object.
        19 -> RepositoryDefaults.DEFAULT

        20 -> {
            val binding = o as DirectDI
            // The engine comes from a factory binding that takes a String argument. This index
            // passes its literal and index 21 passes a different one, so the two can receive
            // differently configured engines from the same factory.
            val templateEngine: TemplateEngine =
                binding.directDI.Instance(generic<String>(), generic<TemplateEngine>(), null, "[]")
            val pluginFactories = binding.directDI.AllInstances(generic<TemplatePlugin.Factory>(), null)
            // The plugins are built from every registered plugin factory, so registering another
            // TemplatePlugin.Factory changes this resolver without editing this branch.
            val templatePlugins = TemplatePlugins(pluginFactories)
            val textFormatter: TextFormatter = binding.directDI.Instance(generic<TextFormatter>(), null)
            TemplateResolver(templateEngine, templatePlugins, textFormatter)
        }

        21 -> {
            val binding = o as DirectDI
            // The config source also comes from a String-argument factory, with its own literal,
            // so a plain ConfigSource binding does not satisfy this lookup.
            val configSource: ConfigSource =
                binding.directDI.Instance(generic<String>(), generic<ConfigSource>(), null, "content_config")
            val linkResolver: LinkResolver = binding.directDI.Instance(generic<LinkResolver>(), null)
            // ClientOs is looked up under a tag, so an untagged ClientOs binding is not used here.
            val clientOs: ClientOs = binding.directDI.Instance(generic<ClientOs>(), "client_os")
            val textLocalizer: TextLocalizer = binding.directDI.Instance(generic<TextLocalizer>(), null)
            val templateEngine: TemplateEngine =
                binding.directDI.Instance(generic<String>(), generic<TemplateEngine>(), null, "<>")
            val serializer: Serializer = binding.directDI.Instance(generic<Serializer>(), null)
            // The arguments are passed positionally in an order that differs from the order they
            // were resolved in. Keep this list matched to ContentRepository's parameter order.
            ContentRepository(configSource, clientOs, templateEngine, textLocalizer, linkResolver, serializer)
        }

        22 -> {
            val binding = o as DirectDI
            val database: AppDatabase = binding.directDI.Instance(generic<AppDatabase>(), null)
            // The repository receives the database instance resolved without a tag.
            WatchHistoryRepositoryImpl(database)
        }

        23 -> LocaleProvider()

        24 -> {
            val binding = o as DirectDI
            val mediaRepository: MediaRepository = binding.directDI.Instance(generic<MediaRepository>(), null)
            val revisionProvider: OnboardingRevisionProvider =
                binding.directDI.Instance(generic<OnboardingRevisionProvider>(), null)
            // The use case combines the media repository with the onboarding revision provider,
            // both resolved without tags.
            ContentUpdateUseCase(mediaRepository, revisionProvider)
        }

        25 -> {
            val binding = o as DirectDI
            val preferencesRepository: PreferencesRepository = binding.directDI.Instance(generic<PreferencesRepository>(), null)
            // Indices 25, 26 and 28 each build their use case on the same PreferencesRepository
            // binding.
            ContentConfigLanguageUseCase(preferencesRepository)
        }

        26 -> {
            val binding = o as DirectDI
            val preferencesRepository: PreferencesRepository = binding.directDI.Instance(generic<PreferencesRepository>(), null)
            ContentConfigRegionUseCase(preferencesRepository)
        }

        27 -> {
            val binding = o as DirectDI
            val onboardingRepository: OnboardingRepository = binding.directDI.Instance(generic<OnboardingRepository>(), null)
            val updateRevisionUseCase: UpdateOnboardingRevisionUseCase =
                binding.directDI.Instance(generic<UpdateOnboardingRevisionUseCase>(), null)
            // Both onboarding collaborators are resolved here, before SetOnboardingRevisionUseCase
            // is constructed.
            SetOnboardingRevisionUseCase(onboardingRepository, updateRevisionUseCase)
        }

        28 -> {
            val binding = o as DirectDI
            val preferencesRepository: PreferencesRepository = binding.directDI.Instance(generic<PreferencesRepository>(), null)
            SoundEffectMasterEnabledFlowUseCase(preferencesRepository)
        }

        else -> {
            // Even on this default path the argument must be a DirectDI; otherwise the cast fails
            // before any lookup.
            val binding = o as DirectDI
            val featureFlagSource: FeatureFlagSource = binding.directDI.Instance(generic<FeatureFlagSource>(), null)
            val remoteConfigRepository: RemoteConfigRepository =
                binding.directDI.Instance(generic<RemoteConfigRepository>(), null)
            FeatureFlagsUseCase(featureFlagSource, remoteConfigRepository)
        }
    }
}
