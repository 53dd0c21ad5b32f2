package app.di3

import app.search.SearchScreenFactoryProvider
import app.cache.query.Resolver
import app.cache.query.SearchSource
import app.cache.query.NestedSearchSource as QueryGroupsSource
import app.search.RecentQueriesStore
import app.search.SearchScreenRepositoryImpl
import app.search.RecentQueryGroupsStore
import app.di2.PaywallLinkKey
import app.di2.ViewModelParams
import app.license.License
import app.provider.Provider
import arrow.core.Either
import license.LicenseRepositoryImpl
import app.di2.statefulViewModel
import app.license.list.LicenseListViewModel
import app.license.list.LicenseListViewModelImpl
import app.ui.click.LicenseDetailsViewModelImpl
import search.ui.SearchState
import search.ui.SearchViewModel
import search.ui.SearchViewModelImpl
import app.di.viewmodel.ScreenViewModelFactory as SearchModelFactory
import app.search.navigation.FilterHolder
import app.search.navigation.NavigatorFactory
import app.search.recents.AddRecentSearchHitUseCase
import app.search.recents.AddRecentSearchSuggestionUseCase
import app.search.recents.RecentSearchHitsProvider
import app.search.recents.RecentSearchSuggestionsProvider
import app.search.suggest.LinkReleaseMapper
import app.search.suggest.SearchSuggestionFlow
import app.settings3.AppVersionPreferenceHub
import app.settings3.ScreenFactories
import app.ui.click.LicenseDetailsViewModel
import app.di3.BindingFactory2 as FactoryHolder2
import app.di3.DiBindingLambda as BindingFactory5
import app.di3.KodeinBindingFactory as BindingFactory7
import app.di3.SearchBindingLambdas as BindingCreators
import app.di3.SearchBindingLambdas as KindFactory
import app.di3.SearchBindingLambdas as ModelFactory
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.factory
import org.kodein.di.instance
import android.content.Context
import app.gallery.GalleryBitmapSaver
import app.gallery.StoragePermissionsProvider
import app.permission.PermissionManager
import org.kodein.di.singleton

/**
 * Runs the dependency-injection lambda selected by [index].
 */
class GridViewModelImpl(
    val index: Int,
) : (Any) -> Any {
    /**
     * Branches 18 and 20 take a DI.Builder and 21 a NoArgBindingDI; any other argument type
     * throws ClassCastException at the branch's first cast. The unchecked-cast suppression covers
     * the casts in 18 and 20, where provider objects are cast to Kodein creator function types.
     * The JVM cannot check those generic function types, so a mismatch would only surface when
     * the creator runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(allArg: Any): Any =
        when (index) {
            // This branch only registers bindings on the builder and returns Unit. Singleton
            // creators run on first retrieval, once per container. Factory bindings build a new
            // view model for every ViewModelParams passed in.
            18 -> {
                val ctx = allArg as DI.Builder
                ctx.bind<ScreenFactories>(
                    tag = PaywallLinkKey.FRAGMENT_FACTORY_PROVIDER_SETTINGS,
                ) with ctx.singleton(
                    creator = ServiceProvider(21) as (NoArgBindingDI<Any>.() -> ScreenFactories),
                )
                ctx.bind<AppVersionPreferenceHub>() with ctx.singleton(
                    creator = BindingFactory4(23) as (NoArgBindingDI<Any>.() -> AppVersionPreferenceHub),
                )
                // The licence list's repository: callers ask for the Provider type, and the
                // creator builds LicenseRepositoryImpl, which implements it.
                ctx.bind<Provider<Either<Throwable, List<License>>>>() with ctx.singleton(
                    creator = FactoryHolder2(18) as (NoArgBindingDI<Any>.() -> LicenseRepositoryImpl),
                )
                // The two license screens' view models, one per owner (app.di2.statefulViewModel).
                ctx.statefulViewModel<LicenseListViewModel, LicenseListViewModelImpl> { _, args ->
                    FactoryDispatcher(3)(this, args) as LicenseListViewModelImpl
                }
                ctx.statefulViewModel<LicenseDetailsViewModel, LicenseDetailsViewModelImpl> { _, args ->
                    BindingLambda2(4)(this, args) as LicenseDetailsViewModelImpl
                }
                Unit
            }
            // This branch is a second registration module. Kodein creators are not called while
            // binding, so the order of these bind calls does not limit which bindings one creator
            // may resolve.
            20 -> {
                val ctx = allArg as DI.Builder
                // QueryGroupsSource (NestedSearchSource) and SearchSource are bound as interfaces, while
                // their creators return RecentQueryGroupsStore and RecentQueriesStore; Resolver is the
                // search screen repository (SearchScreenRepositoryImpl) that LinkReleaseMapper reads.
                ctx.bind<QueryGroupsSource>() with ctx.singleton(
                    creator = ServiceProvider(22) as (NoArgBindingDI<Any>.() -> RecentQueryGroupsStore),
                )
                ctx.bind<SearchSource>() with ctx.singleton(
                    creator = BindingFactory5(17) as (NoArgBindingDI<Any>.() -> RecentQueriesStore),
                )
                ctx.bind<Resolver>() with ctx.singleton(
                    creator = BindingCreators(17) as (NoArgBindingDI<Any>.() -> SearchScreenRepositoryImpl),
                )
                ctx.bind<LinkReleaseMapper>() with ctx.singleton(
                    creator = KindFactory(20) as (NoArgBindingDI<Any>.() -> LinkReleaseMapper),
                )
                ctx.bind<RecentSearchSuggestionsProvider>() with ctx.singleton(
                    creator = BindingFactory7(19) as (NoArgBindingDI<Any>.() -> RecentSearchSuggestionsProvider),
                )
                ctx.bind<AddRecentSearchSuggestionUseCase>() with ctx.singleton(
                    creator = ModelFactory(22) as (NoArgBindingDI<Any>.() -> AddRecentSearchSuggestionUseCase),
                )
                ctx.bind<RecentSearchHitsProvider>() with ctx.singleton(
                    creator = KodeinBindings(24) as (NoArgBindingDI<Any>.() -> RecentSearchHitsProvider),
                )
                // GridViewModelImpl(21) points back at this class: branch 21 builds
                // AddRecentSearchHitUseCase from SearchSource and RecentSearchHitsProvider. Both
                // of those are bound as singletons in this same module.
                ctx.bind<AddRecentSearchHitUseCase>() with ctx.singleton(
                    creator = GridViewModelImpl(21) as (NoArgBindingDI<Any>.() -> AddRecentSearchHitUseCase),
                )
                ctx.bind<SearchSuggestionFlow>() with ctx.singleton(
                    creator = ServiceProvider(23) as (NoArgBindingDI<Any>.() -> SearchSuggestionFlow),
                )
                ctx.bind<FilterHolder>() with ctx.singleton(
                    creator = BindingFactory4(26) as (NoArgBindingDI<Any>.() -> FilterHolder),
                )
                // Navigator factories are stored under the navigation tag, so an untagged lookup
                // of NavigatorFactory will not find this binding.
                ctx.bind<NavigatorFactory>(
                    tag = PaywallLinkKey.FRAGMENT_FACTORY_PROVIDER_NAVIGATION,
                ) with ctx.singleton(
                    creator = BindingFactory4(25) as (NoArgBindingDI<Any>.() -> NavigatorFactory),
                )
                // The screen factories of the "search" link (read with every other bound
                // ScreenFactoryProvider by the assets repository), as the paywall's are bound.
                ctx.bind<SearchScreenFactoryProvider>() with ctx.singleton { SearchScreenFactoryProvider() }
                // SearchViewModel is a factory over ViewModelParams: one view model per owner's
                // store, made from the state saved under its class name.
                ctx.statefulViewModel<SearchViewModel, SearchViewModelImpl> { state, args ->
                    SearchModelFactory()(this, state as SearchState?, args)
                }
                Unit
            }
            21 -> {
                val ctx = allArg as NoArgBindingDI<*>
                AddRecentSearchHitUseCase(
                    ctx.instance<SearchSource>(),
                    ctx.instance<RecentSearchHitsProvider>(),
                )
            }
            // The web archive module's GalleryBitmapSaver (ModuleBindingLambdas 19).
            19 -> {
                val ctx = allArg as NoArgBindingDI<*>
                GalleryBitmapSaver(
                    ctx.instance<Context>(),
                    ctx.instance<PermissionManager>(),
                    ctx.instance<StoragePermissionsProvider>(),
                )
            }
            // The other kinds are called nowhere: they stand in GridViewModelImplInternals, which stays out of the build.
            else -> throw IllegalArgumentException("GridViewModelImpl index $index")
        }
}
