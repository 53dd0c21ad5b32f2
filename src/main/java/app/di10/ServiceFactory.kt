package app.di10

import android.app.Application
import android.content.Context
import app.access.AccessManager
import app.access.AccessPurchaseManager
import app.analytics.AnalyticsFlowSender
import app.analytics.OptOutDataFlow
import app.analytics.PreProcessDataAnalytics
import app.analytics.ReleaseClickAnalyticsFlow
import app.analytics.usecase.ActiveUserNewRecurring
import app.analytics.variables.OnboardingSeenVariable
import app.bookmark.sync.BookmarkDownloadLimiterImpl
import app.content.RawContentRepository
import app.content.StoragePathProvider
import app.template.TemplateEngine
import app.core.value.ClientOs
import app.domain.AnalyticsOptOutState
import app.domain.BooleanFlagSetter
import app.file.repository.ContentLoader
import app.file.repository.FileRepository
import app.file.repository.Lookup
import app.keyvalue.KeyValueStore
import app.language.usecase.LanguageUiFlowUseCase
import app.link.HomeLinkProvider
import app.model.AnalyticsConfig
import app.model.PlaylistId
import app.model.PlaylistState
import app.onboarding.OnboardingFlowUseCase
import app.onboarding.OnboardingRevisionFlowUseCase
import app.serial.FFmpegPreviewGenerator
import app.serial.MediatorPreviewGenerator
import app.serial.VideoFrameGenerator
import app.service.ServiceDependency
import app.settings.CountryProvider
import domain.usecase.sound.NegatedSettingSetter
import app.variable.ComputedVariable
import app.variable.Variable
import app.webserver.WebServer
import bookmark.usecase.BookmarkDownloadStateSupplier
import data.asset_delivery_play.TordaRixMutexImpl
import data.usermodel.Database
import deeplink.DeeplinkRouter
import deeplink.DeeplinkUseCase
import domain.repository.AnalyticsTracker
import domain.repository.PreferencesRepository
import domain.repository.PurchaseRepository
import domain.repository.StateHolder
import grid.scene.GridSceneLink
import license.api.LicenseService
import link.Link
import link.LinkResolver
import link.LinkSource
import link.resolve.LinkResolverImpl
import org.kodein.type.generic
import parsing.ParseMode
import serialization.Serializer
import app.usage.repository.AppUsageRepository
import pelvorix.asset.serialization.AnalyticsConfigEntity
import java.io.File

// Binding bodies and module definitions of the DI setup, selected by [kind].
class ServiceFactory(val kind: Int) : (Any?) -> Any? {
  /**
   * Any kind outside 0 to 28 falls into the else branch, so a mistyped kind builds an
   * OnboardingRevisionFlowUseCase instead of failing.
   */
  override fun invoke(bindingContext: Any?): Any? = when (kind) {
0 -> {
          val di = bindingContext as Ie.r_2<*>
          val assetPackManager = di.e().c(generic<o5.c_2>(), null)
          TordaRixMutexImpl(assetPackManager)
        }
1 -> {
          val link = bindingContext as Link
          GridSceneLink(link, PlaylistId.FREE_CONTENT)
        }
2 -> {
    val variable = bindingContext as Variable
    // Plain Variables give true, and ComputedVariables give false.
    variable !is ComputedVariable
}
3 -> {
                val text = bindingContext as String
                // Blank or whitespace-only text becomes an empty list rather than a one-element
                // list holding the blank string.
                val nonBlank = if (!text.isBlank()) text else null
                // Splitting keeps empty segments and does not trim, so "a||b" gives ["a", "", "b"]
                // and " a|b" gives [" a", "b"].
                if (nonBlank != null) nonBlank.split("|") else emptyList<String>()
}
4 -> {
                val text = bindingContext as String
                // Blank text maps to null. Any other text is returned unchanged, surrounding
                // spaces included.
                if (!text.isBlank()) text else null
}
5 -> {
                val state = bindingContext as PlaylistState.Loaded
                state.playlists
}
6 -> {
          val di = bindingContext as Ie.r_2<*>
          val optOutState = di.e().c(generic<AnalyticsOptOutState>(), null)
          val preProcess = di.e().c(generic<PreProcessDataAnalytics>(), null)
          val trackers = di.e().d(generic<AnalyticsTracker>(), null)
          OptOutDataFlow(optOutState, preProcess, trackers)
}
7 -> {
          val di = bindingContext as Ie.r_2<*>
          val optOutState = di.e().c(generic<AnalyticsOptOutState>(), null)
          val preProcess = di.e().c(generic<PreProcessDataAnalytics>(), null)
          val trackers = di.e().d(generic<AnalyticsTracker>(), null)
          AnalyticsFlowSender(optOutState, preProcess, trackers)
}
8 -> {
          val di = bindingContext as Ie.r_2<*>
          val optOutState = di.e().c(generic<AnalyticsOptOutState>(), null)
          val preProcess = di.e().c(generic<PreProcessDataAnalytics>(), null)
          val trackers = di.e().d(generic<AnalyticsTracker>(), null)
          ReleaseClickAnalyticsFlow(optOutState, preProcess, trackers)
}
9 -> {
          val di = bindingContext as Ie.r_2<*>
          val onboardingFlowUseCase = di.e().e().c(generic<OnboardingFlowUseCase>(), null)
          OnboardingSeenVariable(onboardingFlowUseCase)
}
10 -> {
          val di = bindingContext as Ie.r_2<*>
          val appUsageRepository = di.e().c(generic<AppUsageRepository>(), null)
          val licenseService = di.e().c(generic<LicenseService>(), null)
          val serviceDependency = di.e().c(generic<ServiceDependency>(), null)
          ActiveUserNewRecurring(appUsageRepository, licenseService, serviceDependency)
}
11 -> {
              val entry = bindingContext as AnalyticsConfigEntity.Service
              val service = AnalyticsConfig.Service(entry.enabled)
              Pair(entry.id, service)
}
12 -> {
      // The cast still runs even though its value is unused, so a context of another type throws
      // ClassCastException before LENIENT is returned.
      bindingContext as Ie.r_2<*>
      ParseMode.LENIENT
}
13 -> {
              val builder = bindingContext as org.kodein.di.DI.Builder
              // Three AccessManager bindings share one type and differ only by tag, so each tag
              // string must stay distinct and match the lookups that use it.
              builder.k(generic<AccessManager>(), "access_manager::test", null)
                .a(Ie.C_2(builder.b(), builder.a(), false, generic<AccessManager>(), null, true, BindingFactory(15)))
              builder.k(generic<AccessManager>(), "access_manager::free", null)
                .a(Ie.C_2(builder.b(), builder.a(), false, generic<AccessManager>(), null, true, CreatorFactory(13)))
              builder.k(generic<AccessManager>(), "access_manager", null)
                .a(Ie.C_2(builder.b(), builder.a(), false, generic<AccessManager>(), null, true, ModuleFactories.AccessManagerFactory(18)))
              builder.k(generic<AccessPurchaseManager>(), "purchase_manager::test", null)
                .a(Ie.C_2(builder.b(), builder.a(), false, generic<AccessPurchaseManager>(), null, true, ModuleFactories.PurchaseManagerFactory(19)))
              // This is the only AccessPurchaseManager binding without a tag. The other one needs
              // "purchase_manager::test".
              builder.k(generic<AccessPurchaseManager>(), null, null)
                .a(Ie.C_2(builder.b(), builder.a(), false, generic<AccessPurchaseManager>(), null, true, InstanceFactory(13)))
              // A module definition is run for the bindings it registers, so it returns Unit.
              Unit
}
14 -> {
          val di = bindingContext as Ie.r_2<*>
          val downloadManager = di.e().c(generic<androidx.media3.exoplayer.offline.DownloadManager>(), null)
          val stateHolder = di.e().c(generic<StateHolder>(), null)
          val preferencesRepository = di.e().c(generic<PreferencesRepository>(), null)
          val downloadStateSupplier = di.e().c(generic<BookmarkDownloadStateSupplier>(), null)
          BookmarkDownloadLimiterImpl(downloadManager, stateHolder, preferencesRepository, downloadStateSupplier)
}
15 -> {
              val di = bindingContext as Ie.r_2<*>
              val previewContext = di.e().c(generic<Context>(), null)
              val fileRepository = di.e().c(generic<FileRepository>(), null)
              val linkSource = di.e().c(generic<LinkSource>(), null)
              val linkResolver = di.e().c(generic<LinkResolver>(), null)
              // The Context and LinkResolver are fetched anew for each generator. Both generators
              // are built before the mediator that takes them.
              val ffmpegGenerator = FFmpegPreviewGenerator(previewContext, fileRepository, linkSource, linkResolver)
              val frameContext = di.e().c(generic<Context>(), null)
              val frameLinkResolver = di.e().c(generic<LinkResolver>(), null)
              val frameGenerator = VideoFrameGenerator(frameContext, frameLinkResolver)
              val mediatorLinkResolver = di.e().c(generic<LinkResolver>(), null)
              MediatorPreviewGenerator(mediatorLinkResolver, ffmpegGenerator, frameGenerator)
          }
16 -> {
              val di = bindingContext as Ie.r_2<*>
              // The tag is required here. The cache directory is bound by tag, not as a bare File.
              val cacheDirectory = di.e().c(generic<File>(), "exoplayer::cache_dir")
              val databaseProvider = di.e().c(generic<androidx.media3.database.DatabaseProvider>(), null)
              val cacheEvictor = di.e().c(generic<androidx.media3.datasource.cache.CacheEvictor>(), null)
              // The argument order differs from the fetch order: directory, evictor, then database
              // provider.
              androidx.media3.datasource.cache.SimpleCache(cacheDirectory, cacheEvictor, databaseProvider)
          }
17 -> {
      val di = bindingContext as Ie.r_2<*>
      di.e().b(generic<String>(), generic<Sd.v_2>(), null, "okhttp::media")
}
18 -> {
          val builder = bindingContext as org.kodein.di.DI.Builder
          builder.k(generic<LinkSource>(), null, null)
            .a(Ie.C_2(builder.b(), builder.a(), false, generic<HomeLinkProvider>(), null, true, BindingFactory(20)))
          Unit
}
19 -> {
          val di = bindingContext as Ie.r_2<*>
          // The tags "content" and "<>" below must match the tags used where these values are
          // bound.
          val keyValueStore = di.e().b(generic<String>(), generic<KeyValueStore<String?>>(), null, "content")
          val clientOs = di.e().c(generic<ClientOs>(), "client_os")
          val linkSource = di.e().c(generic<LinkSource>(), null)
          val linkResolver = di.e().c(generic<LinkResolver>(), null)
          val contentLoader = di.e().c(generic<ContentLoader>(), null)
          val templateEngine = di.e().b(generic<String>(), generic<TemplateEngine>(), null, "<>")
          val serializer = di.e().c(generic<Serializer>(), null)
          // Constructor order differs from fetch order. The contentLoader comes before linkSource
          // and linkResolver.
          RawContentRepository(keyValueStore, clientOs, contentLoader, linkSource, linkResolver, templateEngine, serializer)
}
20 -> {
          val di = bindingContext as Ie.r_2<*>
          val furtherLinkResolver = di.e().c(generic<LinkResolver>(), null)
          val fileRepository = di.e().c(generic<FileRepository>(), null)
          // LinkResolverImpl itself takes a LinkResolver from the container, as well as the
          // FileRepository.
          LinkResolverImpl(furtherLinkResolver, fileRepository)
}
21 -> {
          val di = bindingContext as Ie.r_2<*>
          // The Application is requested by its own type and passed on as a Context.
          val context: Context = di.e().c(generic<Application>(), null)
          val linkSource = di.e().c(generic<LinkSource>(), null)
          StoragePathProvider(context, linkSource)
}
22 -> {
          val di = bindingContext as Ie.r_2<*>
          val context: Context = di.e().c(generic<Application>(), null)
          androidx.room.Room.a(context, Database::class.java, "database").b()
}
23 -> {
          val di = bindingContext as Ie.r_2<*>
          val linkSource = di.e().c(generic<LinkSource>(), null)
          val linkResolver = di.e().c(generic<LinkResolver>(), null)
          val fileRepository = di.e().c(generic<FileRepository>(), null)
          WebServer(linkSource, linkResolver, fileRepository)
}
24 -> {
          val di = bindingContext as Ie.r_2<*>
          val purchaseRepository = di.e().c(generic<PurchaseRepository>(), null)
          CountryProvider(purchaseRepository)
}
25 -> {
          val di = bindingContext as Ie.r_2<*>
          val lookup = di.e().c(generic<Lookup>(), null)
          LanguageUiFlowUseCase(lookup)
}
26 -> {
          val di = bindingContext as Ie.r_2<*>
          // The router receives the result of d for DeeplinkUseCase, unlike the c lookups used
          // elsewhere.
          val deeplinkUseCases = di.e().d(generic<DeeplinkUseCase>(), null)
          DeeplinkRouter(deeplinkUseCases)
}
27 -> {
          val di = bindingContext as Ie.r_2<*>
          val preferencesRepository = di.e().c(generic<PreferencesRepository>(), null)
          NegatedSettingSetter(preferencesRepository)
}
28 -> {
          val di = bindingContext as Ie.r_2<*>
          val preferencesRepository = di.e().c(generic<PreferencesRepository>(), null)
          BooleanFlagSetter(preferencesRepository)
}
else -> {
          val di = bindingContext as Ie.r_2<*>
          val preferencesRepository = di.e().c(generic<PreferencesRepository>(), null)
          OnboardingRevisionFlowUseCase(preferencesRepository)
}
  }
}
