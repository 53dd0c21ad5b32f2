/*
 * Builds objects for DI bindings from a kind number. invoke casts its argument to the context that
 * kind expects, which is mostly a DirectDI, then resolves the dependencies by type through
 * directDI and returns the new object. Kind 1 takes a Link instead. Kind 18 takes a DI.Builder,
 * registers a binding and returns Unit. Nothing is cached here, so each call builds a new object
 * unless the binding around it caches, and an unlisted kind throws IllegalArgumentException.
 */
package app.di10

import android.app.Application
import android.content.Context
import data.usermodel.Database
import app.model.PlaylistId
import grid.scene.GridSceneLink
import link.Link
import org.kodein.di.DirectDI
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bindings.Singleton
import com.google.android.play.core.assetpacks.AssetPackManager
import app.analytics.AnalyticsFlowSender
import app.analytics.OptOutDataFlow
import app.analytics.PreProcessDataAnalytics
import app.analytics.ReleaseClickAnalyticsFlow
import app.analytics.variables.OnboardingSeenVariable
import app.analytics.usecase.ActiveUserNewRecurring
import app.usage.repository.AppUsageRepository
import license.api.LicenseService
import analytics.event.AddUseAppEventUseCase as ServiceDependency
import app.domain.AnalyticsOptOutState
import app.link.HomeLinkProvider
import app.onboarding.OnboardingFlowUseCase
import data.asset_delivery_play.TordaRixMutexImpl
import domain.repository.AnalyticsTracker
import link.LinkSource
import org.kodein.type.generic
import serialization.JsonMode
import java.io.File

// Binding bodies and module definitions of the DI setup, selected by [kind].
class ServiceFactory(val kind: Int) : (Any?) -> Any? {
  /**
   * Each kind casts the binding context to the type it expects.
   */
  override fun invoke(bindingContext: Any?): Any? = when (kind) {
0 -> {
          val di = bindingContext as DirectDI
          // A null tag resolves only the untagged AssetPackManager binding; a tagged one would not
          // match.
          val assetPackManager = di.directDI.Instance(generic<AssetPackManager>(), null)
          TordaRixMutexImpl(assetPackManager)
        }
1 -> {
          val link = bindingContext as Link
          // The argument is the link itself, not a DI context, and it is wrapped with the fixed
          // FREE_CONTENT playlist.
          GridSceneLink(link, PlaylistId.FREE_CONTENT)
        }
6 -> {
          val di = bindingContext as DirectDI
          val optOutState = di.directDI.Instance(generic<AnalyticsOptOutState>(), null)
          val preProcess = di.directDI.Instance(generic<PreProcessDataAnalytics>(), null)
          // AllInstances gathers every bound AnalyticsTracker into one list, so a tracker added to
          // the DI reaches this flow and kinds 7 and 8 with no change here; with no tracker bound
          // the list is empty.
          val trackers = di.directDI.AllInstances(generic<AnalyticsTracker>(), null)
          OptOutDataFlow(optOutState, preProcess, trackers)
}
7 -> {
          val di = bindingContext as DirectDI
          val optOutState = di.directDI.Instance(generic<AnalyticsOptOutState>(), null)
          val preProcess = di.directDI.Instance(generic<PreProcessDataAnalytics>(), null)
          val trackers = di.directDI.AllInstances(generic<AnalyticsTracker>(), null)
          AnalyticsFlowSender(optOutState, preProcess, trackers)
}
8 -> {
          val di = bindingContext as DirectDI
          val optOutState = di.directDI.Instance(generic<AnalyticsOptOutState>(), null)
          val preProcess = di.directDI.Instance(generic<PreProcessDataAnalytics>(), null)
          val trackers = di.directDI.AllInstances(generic<AnalyticsTracker>(), null)
          ReleaseClickAnalyticsFlow(optOutState, preProcess, trackers)
}
9 -> {
          val di = bindingContext as DirectDI
          val onboardingFlowUseCase = di.directDI.directDI.Instance(generic<OnboardingFlowUseCase>(), null)
          OnboardingSeenVariable(onboardingFlowUseCase)
}
// The analytics module's session listener (the active-user events), bound under its first-commit name AnalyticsSender.
10 -> {
          val di = bindingContext as DirectDI
          val appUsageRepository = di.directDI.Instance(generic<AppUsageRepository>(), null)
          val licenseService = di.directDI.Instance(generic<LicenseService>(), null)
          val serviceDependency = di.directDI.Instance(generic<ServiceDependency>(), null)
          ActiveUserNewRecurring(appUsageRepository, licenseService, serviceDependency)
}
12 -> {
      bindingContext as DirectDI
      // The cast only checks the argument's type; the result is always the LENIENT mode, whatever
      // the context holds.
      JsonMode.LENIENT
}
16 -> {
              // InitBlocks(21) binds it as a singleton, whose creator receives a NoArgBindingDI.
              val di = bindingContext as NoArgBindingDI<*>
              // The directory is looked up under the "exoplayer::cache_dir" tag, so an untagged
              // File binding does not satisfy it.
              val cacheDirectory = di.directDI.Instance(generic<File>(), "exoplayer::cache_dir")
              val databaseProvider = di.directDI.Instance(generic<androidx.media3.database.DatabaseProvider>(), null)
              val cacheEvictor = di.directDI.Instance(generic<androidx.media3.datasource.cache.CacheEvictor>(), null)
              // Media3 lets only one SimpleCache use a directory at a time and throws on a second,
              // so this creator must stay behind the singleton binding.
              androidx.media3.datasource.cache.SimpleCache(cacheDirectory, cacheEvictor, databaseProvider)
          }
18 -> {
          val builder = bindingContext as org.kodein.di.DI.Builder
          // LinkSource is bound to a HomeLinkProvider created by BindingFactory(20), wrapped in a
          // Singleton of the builder's scope and context type.
          builder.Bind(generic<LinkSource>(), null, null)
            .with(Singleton(builder.scope, builder.contextType, false, generic<HomeLinkProvider>(), null, true, BindingFactory(20) as (NoArgBindingDI<Any>) -> HomeLinkProvider))
          Unit
}
22 -> {
          val di = bindingContext as DirectDI
          val context: Context = di.directDI.Instance(generic<Application>(), null)
          // The Application serves as Room's Context and the file is named "database"; each
          // build() call opens a new database object, so any caching is left to the binding.
          androidx.room.Room.databaseBuilder(context, Database::class.java, "database").build()
}
// The kinds that nothing constructs stand in ServiceFactoryInternals, out of the build.
else -> throw IllegalArgumentException("ServiceFactory kind $kind")
  }
}
