/*
 * Turns an integer chosen at construction into one of many small factories, so one function type
 * can stand in for many Kodein binding bodies and property getters. invoke casts its untyped
 * argument differently in each branch. Most branches treat it as a NoArgBindingDI and build an
 * object from instances resolved out of that context. Some read a property off a screen, fragment
 * or data object, and one imports two modules into a DI.Builder. Any branch throws
 * ClassCastException when handed an argument of the wrong type.
 */
package app.di3

import androidx.fragment.app.Fragment
import app.domain.DeviceClassFlowUseCase
import app.gallery.SavedStateSaver
import app.keyvalue.KeyValueStore
import app.keyword.SearchScreen
import app.list.ListItem
import app.presentation.common.NavigationIntent
import app.presentation.common.VisualHelper
import app.scene.AlbumData
import app.search.RecentQueriesStore
import app.settings.LanguageCodeChecker
import app.settings.SettingProvider
import app.webtemplate.WebTemplateApiImpl
import bookmark.usecase.BookmarkAddUseCase
import callback.EventCallback
import device.DeviceStateLoader
import device.FileOperations
import domain.analytics.session.SessionAnalytics
import domain.repository.CacheStore
import domain.repository.ContentHolderRepository
import domain.repository.DeviceStateRepository
import domain.repository.FlowProvider
import domain.repository.PreferencesRepository
import domain.repository.PurchaseRepository
import domain.repository.StateHolder
import domain.repository.StoreFlows
import domain.repository.SubscriptionFlowFactory
import domain.usecase.RollOutConfigFlowUseCase
import domain.usecase.RollOutEnabledFlowUseCase
import domain.usecase.media.CacheKeysSupplier
import domain.usecase.media.ContentSetUseCase
import domain.usecase.media.IsEmptyFlowProvider
import domain.usecase.media.LocalContentFlowFactory
import domain.usecase.media.PlaylistItemListFlowUseCase
import domain.usecase.media.RateLimitersEffectFactory
import file.convert.FileConverterProcessor as CompositeFileConverter
import org.kodein.di.DI
import org.kodein.di.allInstances
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import org.kodein.di.singleton
import talmeno.gate.ReviewGateway
import app.permission.PermissionManager
import player.screen.PlayerScreen
import presentation.feature.settings.PreferenceItemHub
import presentation.feature.settings2.PreferenceItemHubImpl
import presentation.orientation.OrientationManagerImpl
import galtevio.GridSceneLinkMapper
import galtevio.ResourcesFlow
import settings.SettingsFactories
import web.purchase.EvmeZaIapPlugin

/**
 * The kinds of [DiBindingLambda] that nothing in the tree builds (only 10, the file_converter module body, 12 and 15, the web pages' template and purchase APIs, 16, 17, a creator of the search module, 20, the wellbeing module, and 25 are), moved aside unchanged. This file stays out of the build.
 */
class DiBindingLambdaInternals(
    private val switchIndex: Int
) : (Any?) -> Any? {
    /**
     * Needed for casting the module init lambdas to DI.Builder.() -> Unit in branch 22, which the
     * compiler cannot check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (switchIndex) {
        // Branches 0 to 14 resolve every constructor argument with instance(), so each dependency
        // must already be bound in the container, or Kodein fails when the object is built.
        0 -> run {
          val context = p1 as NoArgBindingDI<*>
          LocalContentFlowFactory(
              factory = context.`instance`<SubscriptionFlowFactory>(), 
              )
        }

        1 -> run {
          val context = p1 as NoArgBindingDI<*>
          // These are four separate lookups, and each binding's own scope decides whether a shared
          // or a fresh object comes back.
          ContentSetUseCase(
              contentRepository = context.`instance`<ContentHolderRepository>(), 
              fileOperations = context.`instance`<FileOperations>(), 
              rateLimitersEffectFactory = context.`instance`<RateLimitersEffectFactory>(), 
              sessionAnalytics = context.`instance`<SessionAnalytics>(), 
              )
        }

        2 -> run {
          val context = p1 as NoArgBindingDI<*>
          CacheKeysSupplier(
              stateHolder = context.`instance`<StateHolder>(), 
              )
        }

        3 -> run {
          val context = p1 as NoArgBindingDI<*>
          IsEmptyFlowProvider(
              playlistItemListFlowUseCase = context.`instance`<PlaylistItemListFlowUseCase>(), 
              )
        }

        4 -> run {
          val context = p1 as NoArgBindingDI<*>
          // EventCallback and CacheStore are looked up by type alone, without a tag, so an
          // untagged binding of each must exist.
          BookmarkAddUseCase(
              bookmarkEventCallback = context.`instance`<EventCallback>(), 
              flowProvider = context.`instance`<FlowProvider>(), 
              bookmarkRepository = context.`instance`<CacheStore>(), 
              permissionManager = context.`instance`<PermissionManager>(), 
              )
        }

        5 -> run {
          val context = p1 as NoArgBindingDI<*>
          GridSceneLinkMapper(
              resourcesFlow = context.`instance`<ResourcesFlow>(), 
              storeFlows = context.`instance`<StoreFlows>(), 
              )
        }

        6 -> run {
          val context = p1 as NoArgBindingDI<*>
          RollOutEnabledFlowUseCase(
              rollOutConfigFlowUseCase = context.`instance`<RollOutConfigFlowUseCase>(), 
              purchaseRepository = context.`instance`<PurchaseRepository>(), 
              )
        }

        7 -> run {
          val context = p1 as NoArgBindingDI<*>
          SettingProvider(
              preferencesRepository = context.`instance`<PreferencesRepository>(), 
              )
        }

        // SettingProvider and LanguageCodeChecker both read the same PreferencesRepository
        // binding.
        8 -> run {
          val context = p1 as NoArgBindingDI<*>
          LanguageCodeChecker(
              preferencesRepository = context.`instance`<PreferencesRepository>(), 
              )
        }

        9 -> run {
          val context = p1 as NoArgBindingDI<*>
          DeviceStateLoader(
              deviceStateRepository = context.`instance`<DeviceStateRepository>(), 
              )
        }

        11 -> run {
          val context = p1 as NoArgBindingDI<*>
          // Depends on SettingProvider, which branch 7 can build, so that binding must be present
          // in the same container.
          OrientationManagerImpl(
              settingProvider = context.`instance`<SettingProvider>(), 
              )
        }

        13 -> run {
          val context = p1 as NoArgBindingDI<*>
          // allInstances gathers every bound PreferenceItemHub.Child, and with none bound the hub
          // receives an empty list rather than failing.
          PreferenceItemHubImpl(
              allHubs = context.`allInstances`<PreferenceItemHub.Child>(), 
              )
        }

        14 -> run {
          val context = p1 as NoArgBindingDI<*>
          VisualHelper(
              deviceClassFlowUseCase = context.`instance`<DeviceClassFlowUseCase>(), 
              )
        }

        // Getter branch that returns the screen's searchButton unchanged.
        18 -> run {
          (p1 as SearchScreen).searchButton
        }

        // Returns the enclosing fragment, or null when this fragment is attached directly to an
        // activity.
        19 -> run {
          (p1 as Fragment).parentFragment
        }

        21 -> run {
          // Ignores its argument and builds a new SettingsFactories on every call.
          SettingsFactories()
        }

        22 -> run {
          val builder = p1 as DI.Builder
          // With allowOverride = false, a binding in the imported module that duplicates one
          // already present makes Kodein reject the import instead of replacing the existing
          // binding.
          builder.import(
              DI.Module("inAppReviewModule", init = ModuleInitLambda(24) as DI.Builder.() -> Unit),
              allowOverride = false
          )

          // The run block takes the value of this last import, so the branch yields Unit.
          builder.import(
              DI.Module("inAppReviewPlayModule_impl", init = BindingInitLambda(24) as DI.Builder.() -> Unit),
              allowOverride = false
          )
        }

        // The safe call yields null when frameStyle is null and the link otherwise.
        24 -> run {
          (p1 as AlbumData).frameStyle?.link
        }

        // Gives true for every intent except Dismiss, and Dismiss itself gives false.
        26 -> run {
          (p1 as NavigationIntent) != NavigationIntent.Dismiss
        }

        // Same getter as branch 19.
        27 -> run {
          (p1 as Fragment).parentFragment
        }

        28 -> run {
          // Only checks the type: it returns the same object, or throws ClassCastException for any
          // other ListItem.
          p1 as ListItem.PlaylistGroupItem
        }

        else -> {
          (p1 as PlayerScreen).playButtonLink
        }
    }
}
