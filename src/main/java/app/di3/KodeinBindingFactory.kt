package app.di3

import android.app.Application
import android.content.Context
import app.access.AccessPurchaseManager
import app.cache.query.NestedSearchSource
import app.clipboard.ClipboardWatcherProvider
import app.country.CountryRepositoryHolder
import app.domain.DeviceClassFlowUseCase
import app.feature.settings.ComplexSettingsHub2
import app.http.events.CallEvent
import app.http.hooks.RequestHook
import app.http.hooks.RequestKey
import app.http.hooks.ResponseHook
import app.http.hooks.ResponseKey
import app.http.hooks.SendHook
import app.http.hooks.SendKey
import app.language.usecase.CountryUseCase
import app.paywall.DefaultProvider
import app.player.ExoPlayerPoolAllocator
import app.player.web.PlayerFragmentFactories
import app.purchase.stub.StoreLookup
import app.purchase.stub.StubStoreFactory
import app.search.recents.RecentSearchSuggestionsProvider
import app.serialization.context.SerializerContext
import app.settings.SettingProviderO
import app.startup.StartupInitializer
import app.startup.CacheFactory
import app.usecase.SetDeviceCountryUseCase
import app.usecase.UseCaseDataProvider
import app.usecase.UseCaseDataSource
import app.variable.VariableScope
import app.variable.impl.SerializerCacheImpl
import app.variable.impl.VariableScopeImpl
import arrow.core.partially1
import bookmark.usecase.BookmarkListSupplier
import deeplink2.DeeplinkManagerImpl
import diagnostics.AccessStatusDiagnosticsCollector
import domain.repository.ConfigStore
import domain.repository.ContentHolderRepository
import domain.repository.DeviceStateRepository
import domain.repository.FlowProvider
import domain.repository.PreferencesRepository
import domain.repository.PurchaseRepository
import domain.repository.StateHolder
import domain.repository.StoreFlows
import domain.usecase.CrashReportingConfigUseCase
import domain.usecase.media.ContentHolderFlowProvider
import domain.usecase.stats.StatsCacheUseCase
import domain.usecase.watchtime.WatchScoreSource
import io.ktor.client.plugins.api.ClientPluginBuilder
import org.kodein.di.DI
import org.kodein.di.DirectDI
import org.kodein.di.allInstances
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import org.kodein.di.singleton
import gartalio.web.GartaLioWebHandler
import galtevio.ResourcesFlow
import serialization.Serializer
import serialmodule.SerializerCache
import app.di2.FactoryProvider
import wellbeing.session.TimeSinceLastSessionKeyProvider
import wellbeing.session.WellbeingTimeSinceLastAppSession

/**
 * The kinds of [KodeinBindingFactory] that nothing in the tree builds (only 4, the crash-report settings, 14, the variable module body, 15, the video module's pool allocator, 16, the id module, and 23, the key-value store module body, are), moved aside unchanged with the members they call. This file stays out of the build.
 */
internal class KodeinBindingFactoryInternals(private val index: Int) : (Any?) -> Any? {
    /**
     * The index fixed at construction picks one arm, and each arm casts the receiver to the type
     * its helper extends. A receiver of another type throws ClassCastException before the helper
     * runs. Any index not listed goes to the else arm and is read as a Pair.
     */
    override operator fun invoke(receiver: Any?): Any? = when (index) {
        0 -> (receiver as NoArgBindingDI<*>).accessStatusDiagnosticsCollector()
        1 -> (receiver as NoArgBindingDI<*>).contentHolderFlowProvider()
        2 -> (receiver as NoArgBindingDI<*>).searchScreenLink()
        3 -> (receiver as NoArgBindingDI<*>).countryRepositoryHolder()
        5 -> (receiver as NoArgBindingDI<*>).statsCacheUseCase()
        6 -> (receiver as NoArgBindingDI<*>).settingProvider()
        7 -> (receiver as NoArgBindingDI<*>).useCaseDataProvider()
        8 -> (receiver as NoArgBindingDI<*>).countryUseCase()
        9 -> (receiver as NoArgBindingDI<*>).deeplinkManager()
        10 -> (receiver as NoArgBindingDI<*>).defaultProvider()
        11 -> (receiver as NoArgBindingDI<*>).clipboardWatcherProvider()
        12 -> (receiver as NoArgBindingDI<*>).gartaLioWebHandlerFactory()
        13 -> (receiver as NoArgBindingDI<*>).complexSettingsHub()
        17 -> (receiver as NoArgBindingDI<*>).createStore()
        18 -> (receiver as NoArgBindingDI<*>).playerFragmentFactories()
        21 -> (receiver as NoArgBindingDI<*>).factoryProvider()
        // Unlike the binding-context arms above, this arm expects a DirectDI receiver.
        22 -> (receiver as DirectDI).timeSinceLastSessionKeyProvider()
        // This arm works on a DI.Builder, so it adds a module import instead of producing a bound
        // instance.
        24 -> (receiver as DI.Builder).importInAppReviewModule()
        25 -> ignoreReceiver(receiver as Any)
        // Arms 25 and 26 do nothing with their argument and return Unit.
        26 -> ignoreCallEvent(receiver as CallEvent)
        // Arms 27 and 28 configure a Ktor client plugin builder by registering hooks; they return
        // Unit.
        27 -> (receiver as ClientPluginBuilder<*>).installRequestHooks()
        28 -> (receiver as ClientPluginBuilder<*>).installSendHook()
        else -> formatPair(receiver as Pair<*, *>)
    }

    /**
     * Each one-line builder below resolves its constructor arguments from the container at the
     * moment the binding is created.
     */
    private fun NoArgBindingDI<*>.accessStatusDiagnosticsCollector() = AccessStatusDiagnosticsCollector(instance<AccessPurchaseManager>())
    private fun NoArgBindingDI<*>.contentHolderFlowProvider() = ContentHolderFlowProvider(instance<ContentHolderRepository>())
    /**
     * Arrow's partially1 fixes the first parameter of SearchScreenLinkFunction to the resolved
     * FlowProvider. The result is a function that takes only the remaining parameters.
     */
    private fun NoArgBindingDI<*>.searchScreenLink() = TypeTokens.SearchScreenLinkFunction.partially1(instance<FlowProvider>())
    private fun NoArgBindingDI<*>.countryRepositoryHolder() = CountryRepositoryHolder(instance<ConfigStore>())
    /**
     * All four dependencies are resolved first. They are then passed with watchScore before
     * bookmarks, which differs from the order they were fetched in.
     */
    private fun NoArgBindingDI<*>.statsCacheUseCase(): StatsCacheUseCase {
        val stateHolder = instance<StateHolder>()
        val bookmarks = instance<BookmarkListSupplier>()
        val watchScore = instance<WatchScoreSource>()
        val contentHolder = instance<ContentHolderFlowProvider>()
        return StatsCacheUseCase(stateHolder, watchScore, bookmarks, contentHolder)
    }
    private fun NoArgBindingDI<*>.settingProvider() = SettingProviderO(instance<PreferencesRepository>())
    private fun NoArgBindingDI<*>.useCaseDataProvider() = UseCaseDataProvider(instance<UseCaseDataSource>())
    private fun NoArgBindingDI<*>.countryUseCase() = CountryUseCase(instance<Application>(), instance<PurchaseRepository>(), instance<SetDeviceCountryUseCase>())
    /**
     * DeeplinkManagerImpl receives the direct container itself rather than resolved instances.
     */
    private fun NoArgBindingDI<*>.deeplinkManager() = DeeplinkManagerImpl(directDI)
    /**
     * DefaultProvider needs nothing from the container.
     */
    private fun NoArgBindingDI<*>.defaultProvider() = DefaultProvider()
    /**
     * Like the deeplink manager, ClipboardWatcherProvider and the handler factory receive directDI
     * itself.
     */
    private fun NoArgBindingDI<*>.clipboardWatcherProvider() = ClipboardWatcherProvider(directDI)
    private fun NoArgBindingDI<*>.gartaLioWebHandlerFactory() = GartaLioWebHandler.Factory(directDI)
    private fun NoArgBindingDI<*>.complexSettingsHub() = ComplexSettingsHub2(instance<Application>(), instance<DeviceStateRepository>())
    /**
     * The return type is Any? because the result of the chosen creator's create call is returned
     * as is.
     */
    private fun NoArgBindingDI<*>.createStore(): Any? {
        val application = instance<Application>()
        val creators = allInstances<StoreLookup.StoreCreator>()
        // The built-in creators come first, then the bound ones.
        return (StoreLookup.find(application, StubStoreFactory.creators + creators)!! as StoreLookup.StoreCreator).create(application, this)
    }
    private fun NoArgBindingDI<*>.playerFragmentFactories() = PlayerFragmentFactories(instance<Application>())
    private fun NoArgBindingDI<*>.factoryProvider() = FactoryProvider()
    private fun DirectDI.timeSinceLastSessionKeyProvider() = TimeSinceLastSessionKeyProvider(instance<WellbeingTimeSinceLastAppSession>())
    /**
     * The module is named "inAppReviewModule_impl" and its body is ModuleLambdas(28), cast to a
     * builder lambda. Because allowOverride is false, Kodein rejects any binding in it that would
     * override one already declared.
     */
    private fun DI.Builder.importInAppReviewModule() = import(DI.Module("inAppReviewModule_impl", init = ModuleLambdas(28) as DI.Builder.() -> Unit), allowOverride = false)
    /**
     * The argument is accepted only to fit the callback shape, and the result is always Unit.
     */
    private fun ignoreReceiver(receiver: Any) = Unit
    private fun ignoreCallEvent(event: CallEvent) = Unit
    /**
     * A request hook and then a response hook are registered on this plugin. Their numeric first
     * arguments are passed through as given.
     */
    private fun ClientPluginBuilder<*>.installRequestHooks() {
        on(RequestKey, RequestHook(3, null))
        on(ResponseKey, ResponseHook(2, null))
    }
    private fun ClientPluginBuilder<*>.installSendHook() {
        // The send hook is given the plugin builder itself along with a null second argument.
        on(SendKey, SendHook(this, null))
    }
    /**
     * The pair's first element must be a String or null; any other type throws ClassCastException.
     */
    private fun formatPair(pair: Pair<*, *>): String? {
        val name = pair.first as String?
        val value = pair.second
        // A null value drops the "=" part, so ("lang", null) yields just "lang". A null name with
        // a value yields "null=value", and a pair of two nulls returns null.
        return if (value != null) "$name=$value" else name
    }
}
