/*
 * Dispatches on the integer kind to one of several bodies that a DI setup uses as plain functions.
 * Kinds 2 to 11 turn a raw value into another: a variable filter, string parsing, a playlist list
 * and an analytics config pair. Kind 13 registers access and purchase bindings on a DI builder.
 * The other kinds pull dependencies from a DirectDI and build one object. The argument is untyped
 * and each branch casts it, so passing a value of the wrong type for the kind throws
 * ClassCastException.
 */
package app.di10

import org.kodein.di.DirectDI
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
import serialization.Serializer
import app.usage.repository.AppUsageRepository
import pelvorix.asset.serialization.AnalyticsConfigEntity
import java.io.File

// Binding bodies and module definitions of the DI setup, selected by [kind].
class ServiceFactoryInternals(val kind: Int) : (Any?) -> Any? {
  /**
   * Any kind without its own branch, such as 0, 1, 6, 12, 16, 18, 22 or 29 and above, falls
   * through to the else branch, which also expects a DirectDI.
   */
  override fun invoke(bindingContext: Any?): Any? = when (kind) {
2 -> {
    val variable = bindingContext as Variable
    // Works as a predicate: true for every Variable except ComputedVariable instances and their
    // subtypes.
    variable !is ComputedVariable
}
3 -> {
                val text = bindingContext as String
                // A blank text, such as "" or "  ", becomes null here, so it yields an empty list
                // rather than a list holding one blank element.
                val nonBlank = if (!text.isBlank()) text else null
                // Split keeps empty pieces and does not trim, so "a|b" gives ["a", "b"], "a||"
                // gives ["a", "", ""] and " a " gives [" a "].
                if (nonBlank != null) nonBlank.split("|") else emptyList<String>()
}
4 -> {
                val text = bindingContext as String
                // Same blank check as kind 3 without splitting, so "" and "  " map to null and any
                // other text is returned unchanged.
                if (!text.isBlank()) text else null
}
5 -> {
                val state = bindingContext as PlaylistState.Loaded
                state.playlists
}
11 -> {
              val entry = bindingContext as AnalyticsConfigEntity.Service
              val service = AnalyticsConfig.Service(entry.enabled)
              // Keys the converted service by the entry's id and carries over only the enabled
              // flag.
              Pair(entry.id, service)
}
13 -> {
              val builder = bindingContext as org.kodein.di.DI.Builder
              // Every binding below is a Singleton that reuses the builder's own scope and context
              // type. Only the tag and the creator passed last differ between them.
              builder.Bind(generic<AccessManager>(), "access_manager::test", null)
                .with(Singleton(builder.scope, builder.contextType, false, generic<AccessManager>(), null, true, BindingFactory(15)))
              builder.Bind(generic<AccessManager>(), "access_manager::free", null)
                .with(Singleton(builder.scope, builder.contextType, false, generic<AccessManager>(), null, true, CreatorFactory(13)))
              // Three AccessManager bindings share one type and differ only by tag, so a lookup
              // must name "access_manager", "access_manager::free" or "access_manager::test" to
              // pick one.
              builder.Bind(generic<AccessManager>(), "access_manager", null)
                .with(Singleton(builder.scope, builder.contextType, false, generic<AccessManager>(), null, true, ModuleFactories.AccessManagerFactory(18)))
              builder.Bind(generic<AccessPurchaseManager>(), "purchase_manager::test", null)
                .with(Singleton(builder.scope, builder.contextType, false, generic<AccessPurchaseManager>(), null, true, ModuleFactories.PurchaseManagerFactory(19)))
              // Registered without a tag, so a plain AccessPurchaseManager lookup resolves here.
              // The test variant needs its tag.
              builder.Bind(generic<AccessPurchaseManager>(), null, null)
                .with(Singleton(builder.scope, builder.contextType, false, generic<AccessPurchaseManager>(), null, true, InstanceFactory(13)))
              // A module body is run only for its registrations and has no result.
              Unit
}
14 -> {
          val di = bindingContext as DirectDI
          // The four dependencies are fetched one by one in constructor order and passed straight
          // into the limiter.
          val downloadManager = di.directDI.Instance(generic<androidx.media3.exoplayer.offline.DownloadManager>(), null)
          val stateHolder = di.directDI.Instance(generic<StateHolder>(), null)
          val preferencesRepository = di.directDI.Instance(generic<PreferencesRepository>(), null)
          val downloadStateSupplier = di.directDI.Instance(generic<BookmarkDownloadStateSupplier>(), null)
          BookmarkDownloadLimiterImpl(downloadManager, stateHolder, preferencesRepository, downloadStateSupplier)
}
15 -> {
              val di = bindingContext as DirectDI
              val previewContext = di.directDI.Instance(generic<Context>(), null)
              val fileRepository = di.directDI.Instance(generic<FileRepository>(), null)
              val linkSource = di.directDI.Instance(generic<LinkSource>(), null)
              val linkResolver = di.directDI.Instance(generic<LinkResolver>(), null)
              // The FFmpeg generator needs the file repository and link source in addition to the
              // context and resolver used by the frame generator.
              val ffmpegGenerator = FFmpegPreviewGenerator(previewContext, fileRepository, linkSource, linkResolver)
              // Context and LinkResolver are requested again for each generator. Each generator
              // gets whatever its own request returns.
              val frameContext = di.directDI.Instance(generic<Context>(), null)
              val frameLinkResolver = di.directDI.Instance(generic<LinkResolver>(), null)
              val frameGenerator = VideoFrameGenerator(frameContext, frameLinkResolver)
              val mediatorLinkResolver = di.directDI.Instance(generic<LinkResolver>(), null)
              // The mediator gets its own resolver plus both generators built above.
              MediatorPreviewGenerator(mediatorLinkResolver, ffmpegGenerator, frameGenerator)
          }
17 -> {
      val di = bindingContext as DirectDI
      // Resolves a binding that takes a String argument and passes "okhttp::media" as that
      // argument, with no tag.
      di.directDI.Instance(generic<String>(), generic<Sd.v_2>(), null, "okhttp::media")
}
19 -> {
          val di = bindingContext as DirectDI
          // "content" is passed as the String argument of the key-value store binding, not as a
          // tag. The ClientOs on the next line is the one looked up by the "client_os" tag.
          val keyValueStore = di.directDI.Instance(generic<String>(), generic<KeyValueStore<String?>>(), null, "content")
          val clientOs = di.directDI.Instance(generic<ClientOs>(), "client_os")
          val linkSource = di.directDI.Instance(generic<LinkSource>(), null)
          val linkResolver = di.directDI.Instance(generic<LinkResolver>(), null)
          val contentLoader = di.directDI.Instance(generic<ContentLoader>(), null)
          val templateEngine = di.directDI.Instance(generic<String>(), generic<TemplateEngine>(), null, "<>")
          val serializer = di.directDI.Instance(generic<Serializer>(), null)
          // The constructor takes contentLoader before linkSource and linkResolver, which differs
          // from the order they are fetched in.
          RawContentRepository(keyValueStore, clientOs, contentLoader, linkSource, linkResolver, templateEngine, serializer)
}
20 -> {
          val di = bindingContext as DirectDI
          val furtherLinkResolver = di.directDI.Instance(generic<LinkResolver>(), null)
          val fileRepository = di.directDI.Instance(generic<FileRepository>(), null)
          // The new resolver wraps whatever untagged LinkResolver the container supplies, together
          // with the file repository.
          LinkResolverImpl(furtherLinkResolver, fileRepository)
}
21 -> {
          val di = bindingContext as DirectDI
          // Requests the Application binding specifically and passes it where a Context is needed.
          val context: Context = di.directDI.Instance(generic<Application>(), null)
          val linkSource = di.directDI.Instance(generic<LinkSource>(), null)
          StoragePathProvider(context, linkSource)
}
23 -> {
          val di = bindingContext as DirectDI
          val linkSource = di.directDI.Instance(generic<LinkSource>(), null)
          val linkResolver = di.directDI.Instance(generic<LinkResolver>(), null)
          val fileRepository = di.directDI.Instance(generic<FileRepository>(), null)
          WebServer(linkSource, linkResolver, fileRepository)
}
24 -> {
          val di = bindingContext as DirectDI
          val purchaseRepository = di.directDI.Instance(generic<PurchaseRepository>(), null)
          CountryProvider(purchaseRepository)
}
25 -> {
          val di = bindingContext as DirectDI
          val lookup = di.directDI.Instance(generic<Lookup>(), null)
          LanguageUiFlowUseCase(lookup)
}
26 -> {
          val di = bindingContext as DirectDI
          // Gathers the instances from every DeeplinkUseCase binding, so the router receives all
          // of them as one collection.
          val deeplinkUseCases = di.directDI.AllInstances(generic<DeeplinkUseCase>(), null)
          DeeplinkRouter(deeplinkUseCases)
}
27 -> {
          val di = bindingContext as DirectDI
          val preferencesRepository = di.directDI.Instance(generic<PreferencesRepository>(), null)
          // Kinds 27 and 28 both take only the preferences repository and differ only in the class
          // they build.
          NegatedSettingSetter(preferencesRepository)
}
28 -> {
          val di = bindingContext as DirectDI
          val preferencesRepository = di.directDI.Instance(generic<PreferencesRepository>(), null)
          BooleanFlagSetter(preferencesRepository)
}
else -> {
          val di = bindingContext as DirectDI
          val preferencesRepository = di.directDI.Instance(generic<PreferencesRepository>(), null)
          // Reached for every kind not listed above, so any unknown kind builds this use case if
          // given a DirectDI.
          OnboardingRevisionFlowUseCase(preferencesRepository)
}
  }
}
