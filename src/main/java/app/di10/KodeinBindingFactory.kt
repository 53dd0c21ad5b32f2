package app.di10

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
 * Creators for the DI bindings, chosen by [factoryIndex].
 */
class KodeinBindingFactory(val factoryIndex: Int) : (Any?) -> Any? {
    /**
     * Indexes 0 to 28 each pick one creator, and any other index, including a negative one, falls
     * through to the FeatureFlagsUseCase creator. Each branch casts the argument to the type it
     * expects, so pairing an index with the wrong argument throws ClassCastException.
     */
    override fun invoke(o: Any?): Any? = when (factoryIndex) {

        0 -> {
            val binding = o as Ie.r_2<*>
            val application: Application = binding.e().c(generic<Application>(), null)
            // The lock is the class object of o5.d_2, so this block never runs at the same time as
            // any other block synchronized on that class.
            synchronized(o5.d_2::class.java) {
                o5.o0_2.a(application).a.a() as o5.c_2
            }
        }

        1 -> {
            val binding = o as Ie.r_2<*>
            val assetPackRepository: AssetPackRepository = binding.e().c(generic<AssetPackRepository>(), null)
            val assetPackDownloadUseCase: AssetPackDownloadUseCase =
                binding.e().c(generic<AssetPackDownloadUseCase>(), null)
            FeatureFlagStarter(assetPackRepository, assetPackDownloadUseCase)
        }

        // Cases 2 and 11 only unwrap the value of the entry they receive.
        2 -> (o as CatalogItem).value

        3 -> GartaLioScreenLink(o as Link)

        4 -> {
            val name = o as String
            // valueOf throws IllegalArgumentException for a name that is not an enum constant.
            // nonFatalOrThrow rethrows fatal errors such as VirtualMachineError and turns only
            // non-fatal ones into Left.
            val result: Either<Throwable, CacheStorageLocation> = try {
                CacheStorageLocation.valueOf(name).right()
            } catch (e: Throwable) {
                e.nonFatalOrThrow().left()
            }
            // A name with no matching constant, an empty string, or a name in the wrong letter
            // case gives null instead of an exception.
            result.orNull()
        }

        5 -> {
            val receiver: a3.c_2 = o as O2.a_2
            // The result is Unit, so this branch is run only for its side effect.
            receiver.a.v(true)
            Unit
        }

        6 -> {
            val binding = o as Ie.r_2<*>
            val dispatcherProvider: DispatcherProvider = binding.e().c(generic<DispatcherProvider>(), null)
            val analyticsSettings: AnalyticsSettings = binding.e().c(generic<AnalyticsSettings>(), null)
            val trackers = binding.e().d(generic<AnalyticsTracker>(), null)
            // Cases 6 to 9 resolve the same three dependencies and differ only in the sender class
            // they build.
            EventAnalyticsSender(dispatcherProvider, analyticsSettings, trackers)
        }

        7 -> {
            val binding = o as Ie.r_2<*>
            val dispatcherProvider: DispatcherProvider = binding.e().c(generic<DispatcherProvider>(), null)
            val analyticsSettings: AnalyticsSettings = binding.e().c(generic<AnalyticsSettings>(), null)
            val trackers = binding.e().d(generic<AnalyticsTracker>(), null)
            ScreenAnalyticsSender(dispatcherProvider, analyticsSettings, trackers)
        }

        8 -> {
            val binding = o as Ie.r_2<*>
            val dispatcherProvider: DispatcherProvider = binding.e().c(generic<DispatcherProvider>(), null)
            val analyticsSettings: AnalyticsSettings = binding.e().c(generic<AnalyticsSettings>(), null)
            val trackers = binding.e().d(generic<AnalyticsTracker>(), null)
            SessionAnalyticsSender(dispatcherProvider, analyticsSettings, trackers)
        }

        9 -> {
            val binding = o as Ie.r_2<*>
            val dispatcherProvider: DispatcherProvider = binding.e().c(generic<DispatcherProvider>(), null)
            val analyticsSettings: AnalyticsSettings = binding.e().c(generic<AnalyticsSettings>(), null)
            val trackers = binding.e().d(generic<AnalyticsTracker>(), null)
            ErrorAnalyticsSender(dispatcherProvider, analyticsSettings, trackers)
        }

        10 -> {
            val binding = o as Ie.r_2<*>
            val keyValueStorage: KeyValueStorage = binding.e().c(generic<KeyValueStorage>(), null)
            SettingsStore(keyValueStorage)
        }

        11 -> (o as WheelSceneData.Entry).value

        // Cases 12, 13 and 23 build a new object on every call and ignore the argument.
        12 -> AppState()

        13 -> CodecProvider(DefaultCodec)

        14 -> {
            val binding = o as Ie.r_2<*>
            val upstreamFactory: androidx.media3.datasource.DataSource.a_2 =
                binding.e().c(generic<androidx.media3.datasource.DataSource.a_2>(), "exoplayer::data_source::cache")
            val cacheFactory = androidx.media3.datasource.cache.CacheDataSource.a_2()
            cacheFactory.a = binding.e().c(generic<androidx.media3.datasource.cache.Cache>(), null)
            cacheFactory.d = upstreamFactory
            // The factory is returned only after both fields are assigned.
            cacheFactory
        }

        15 -> {
            val binding = o as Ie.r_2<*>
            val playerFactory: PlayerFactory = binding.e().c(generic<PlayerFactory>(), null)
            PlayerCacheController(playerFactory)
        }

        16 -> {
            val binding = o as Ie.r_2<*>
            binding.e().c(generic<D0.m_2.a_2>(), null)
        }

        17 -> {
            val binding = o as Ie.r_2<*>
            // Resolved only so that a missing binding fails here.
            val appBackendKeyUseCase: AppBackendKeyUseCase =
                binding.e().c(generic<AppBackendKeyUseCase>(), null)
            BackendKeyProvider()
        }

        18 -> {
            val builder = o as DI.Builder
            val binder = builder.k(generic<PluralRulesProvider>(), null, null)
            val creator = BindingLambdas(23)
            // Synchronized singleton in the builder's scope and context type.
            binder.a(
                Ie.C_2(
                    builder.b(),
                    builder.a(),
                    false,
                    generic<IcuPluralRulesProvider>(),
                    null,
                    true,
                    creator
                )
            )
            // This branch registers a binding on the builder rather than returning an instance, so
            // its result is Unit.
            Unit
        }

        // Every call returns the same shared constant, not a new object.
        19 -> RepositoryDefaults.DEFAULT

        20 -> {
            val binding = o as Ie.r_2<*>
            val templateEngine: TemplateEngine =
                binding.e().b(generic<String>(), generic<TemplateEngine>(), null, "[]")
            val pluginFactories = binding.e().d(generic<TemplatePlugin.Factory>(), null)
            val templatePlugins = TemplatePlugins(pluginFactories)
            val textFormatter: TextFormatter = binding.e().c(generic<TextFormatter>(), null)
            TemplateResolver(templateEngine, templatePlugins, textFormatter)
        }

        21 -> {
            val binding = o as Ie.r_2<*>
            val configSource: ConfigSource =
                binding.e().b(generic<String>(), generic<ConfigSource>(), null, "content_config")
            val linkResolver: LinkResolver = binding.e().c(generic<LinkResolver>(), null)
            // This is the only lookup in this creator that passes a tag, "client_os".
            val clientOs: ClientOs = binding.e().c(generic<ClientOs>(), "client_os")
            val textLocalizer: TextLocalizer = binding.e().c(generic<TextLocalizer>(), null)
            val templateEngine: TemplateEngine =
                binding.e().b(generic<String>(), generic<TemplateEngine>(), null, "<>")
            val serializer: Serializer = binding.e().c(generic<Serializer>(), null)
            // The constructor order is configSource, clientOs, templateEngine, textLocalizer,
            // linkResolver, serializer, which differs from the resolution order above.
            ContentRepository(configSource, clientOs, templateEngine, textLocalizer, linkResolver, serializer)
        }

        22 -> {
            val binding = o as Ie.r_2<*>
            val database: AppDatabase = binding.e().c(generic<AppDatabase>(), null)
            WatchHistoryRepositoryImpl(database)
        }

        23 -> LocaleProvider()

        24 -> {
            val binding = o as Ie.r_2<*>
            val mediaRepository: MediaRepository = binding.e().c(generic<MediaRepository>(), null)
            val revisionProvider: OnboardingRevisionProvider =
                binding.e().c(generic<OnboardingRevisionProvider>(), null)
            ContentUpdateUseCase(mediaRepository, revisionProvider)
        }

        25 -> {
            val binding = o as Ie.r_2<*>
            val preferencesRepository: PreferencesRepository = binding.e().c(generic<PreferencesRepository>(), null)
            ContentConfigLanguageUseCase(preferencesRepository)
        }

        26 -> {
            val binding = o as Ie.r_2<*>
            val preferencesRepository: PreferencesRepository = binding.e().c(generic<PreferencesRepository>(), null)
            ContentConfigRegionUseCase(preferencesRepository)
        }

        27 -> {
            val binding = o as Ie.r_2<*>
            val onboardingRepository: OnboardingRepository = binding.e().c(generic<OnboardingRepository>(), null)
            val updateRevisionUseCase: UpdateOnboardingRevisionUseCase =
                binding.e().c(generic<UpdateOnboardingRevisionUseCase>(), null)
            SetOnboardingRevisionUseCase(onboardingRepository, updateRevisionUseCase)
        }

        28 -> {
            val binding = o as Ie.r_2<*>
            val preferencesRepository: PreferencesRepository = binding.e().c(generic<PreferencesRepository>(), null)
            SoundEffectMasterEnabledFlowUseCase(preferencesRepository)
        }

        else -> {
            val binding = o as Ie.r_2<*>
            val featureFlagSource: FeatureFlagSource = binding.e().c(generic<FeatureFlagSource>(), null)
            val remoteConfigRepository: RemoteConfigRepository =
                binding.e().c(generic<RemoteConfigRepository>(), null)
            FeatureFlagsUseCase(featureFlagSource, remoteConfigRepository)
        }
    }
}
