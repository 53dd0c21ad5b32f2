/*
 * Builds objects on demand for a dependency-injection container. A BindingFactory4Internals
 * instance holds a fixed integer kind i, and each call to invoke picks a branch by i, casts its
 * single argument to what that branch expects, and returns the built value as Any. Most branches
 * treat the argument as a Kodein DirectDI. They fetch each constructor dependency from its
 * container() by a key made of a type-token value and a Java class, cast the result, and pass it
 * on. A few branches instead take a Result, a Throwable or a Unity callback. invoke reads no field
 * but i and writes none.
 */
package app.di3

import android.app.Application
import android.content.Context
import org.kodein.di.DirectDI as BindingContext
import app.rentavia.ClearCache
import app.keyvalue.KeyValueStore
import app.model.Result
import app.powermanager.PowerManagerImpl
import app.promocode.FragmentTypeMapper
import app.purchase2.PromoCodeFragmentFactoryProvider
import app.settings.EmptyFlowProvider
import app.settings.LanguageCodeSetter
import domain.usecase.sound.NegatedSettingSetter
import app.settings.PreferredContentLanguageCodeProvider
import app.settings.PreferredLanguageUpdater
import app.settings.SettingFlagSetter
import app.settings.SettingProvider
import app.settings.SoundMusicEnabledFlowUseCase as SoundMusicEnabledFlowProvider
import app.settings3.AppVersionPreferenceHub
import app.di11.KeyValueStoreTypeToken
import app.di11.StringTypeToken
import app.di4.AccountManagerType
import org.kodein.di.DI as DiAware
import app.variable.VariableScope
import app.sollerix.AssetsForLinkFunction
import app.viewmodel2.ApplicationTypeToken
import viewmodel.di.RepositoryTypeToken
import arrow.core.partially1
import billing.BillingSource
import bookmark.usecase.BookmarkFlowSelector
import bookmark.usecase.BookmarkListSupplier
import domain.repository.ConfigRepository
import domain.repository.ContentHolderRepository
import domain.repository.FlowProvider
import domain.repository.PreferencesRepository
import domain.repository.ProductFlows
import domain.repository.StateHolder
import domain.repository.StoreFlows
import domain.repository.SyncRepository
import domain.usecase.ContentModifiersUseCase
import domain.usecase.media.ContentConfigFlowFactory
import domain.usecase.media.ContentConfigSelector
import domain.usecase.media.ContentGetUseCase
import domain.usecase.media.ContentHolderFlowProvider
import domain.usecase.media.ContentReadyProvider
import domain.usecase.media.ContentUpdateUseCase
import domain.usecase.media.LocalContentFlowFactory
import domain.usecase.media.PlaylistFlowUseCase
import domain.usecase.media.PlaylistItemListFlowUseCase
import domain.usecase.media.ReleaseStateFlowUseCase
import domain.usecase.sound.BooleanSettingSetter
import domain.usecase.stats.StatsWatchHistoryUseCase
import injected.InjectedComponent
import networkflags.ModeFunction
import networkflags.NetworkFlagsFlowUseCase
import org.kodein.type.c_2
import org.kodein.type.t_2
import galtevio.ResourcesFlow
import savedstate.SavedStateStore
import statecomponents.PrimaryStateComponent
import statecomponents.SecondaryStateComponent
import unity.usecase.SetUnityEnabledUseCase
import web.diagnostics.DiagnosticsBridge
import eu.calmenix.unity.NativeHelper

/**
 * The kinds of [BindingFactory4] that nothing in the tree builds (only 23, 25 and 26, creators of the license and search module bodies, and 27, the serializer module, are), moved aside unchanged. This file stays out of the build.
 */
class BindingFactory4Internals(@JvmField val i: Int) : Function1<Any, Any> {
    /**
     * Kinds 23, 25, 26 and 27 match no branch, and neither does any negative or other unlisted
     * value, so all of them fall to else. For example, i = 23 builds a SetUnityEnabledUseCase and
     * expects a DirectDI. If p1 has the wrong type, the branch's as cast throws ClassCastException
     * before any lookup is made.
     */
    override fun invoke(p1: Any): Any = when (i) {
        0 -> {
            // Each dependency is fetched with its own container() call. Named arguments are
            // evaluated in the order written, so if one lookup or cast throws, the later lookups
            // never run and nothing is constructed.
            val kodeinBuilder = p1 as BindingContext
            SettingFlagSetter(
                preferencesRepository = kodeinBuilder.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.SettingFlagSetterPreferencesToken().a
                        ),
                        PreferencesRepository::class.java
                    ),
                    argument = null
                ) as PreferencesRepository
            )
        }

        // Branches 0 to 3 and 16 each need only a PreferencesRepository, but each pairs that class
        // with its own TypeTokens entry, so their lookup keys differ. Whether those keys lead to
        // one shared repository is decided by the container's bindings.
        1 -> {
            val kodeinBuilder2 = p1 as BindingContext
            NegatedSettingSetter(
                preferencesRepository = kodeinBuilder2.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.NegatedSettingSetterPreferencesToken().a
                        ),
                        PreferencesRepository::class.java
                    ),
                    argument = null
                ) as PreferencesRepository
            )
        }

        2 -> {
            val kodeinBuilder3 = p1 as BindingContext
            // Builds the imported SoundMusicEnabledFlowUseCase under its local alias. The fetched
            // repository goes into the parameter named soundSettingsRepository.
            SoundMusicEnabledFlowProvider(
                soundSettingsRepository = kodeinBuilder3.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.SoundMusicPreferencesToken().a
                        ),
                        PreferencesRepository::class.java
                    ),
                    argument = null
                ) as PreferencesRepository
            )
        }

        3 -> {
            val kodeinBuilder4 = p1 as BindingContext
            BooleanSettingSetter(
                preferencesRepository = kodeinBuilder4.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.BooleanSettingPreferencesToken().a
                        ),
                        PreferencesRepository::class.java
                    ),
                    argument = null
                ) as PreferencesRepository
            )
        }

        // The FlowProvider key here uses ContentConfigFlowProviderToken, while branch 15 asks for
        // the same class with PaywallFlowProviderToken. The two keys therefore differ even though
        // the class is the same.
        4 -> {
            val kodeinBuilder5 = p1 as BindingContext
            ContentConfigSelector(
                productFlows = kodeinBuilder5.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.ContentConfigProductFlowsToken().a
                        ),
                        ProductFlows::class.java
                    ),
                    argument = null
                ) as ProductFlows,
                emptyFlowProvider = kodeinBuilder5.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.ContentConfigEmptyFlowToken().a
                        ),
                        EmptyFlowProvider::class.java
                    ),
                    argument = null
                ) as EmptyFlowProvider,
                flowProvider = kodeinBuilder5.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.ContentConfigFlowProviderToken().a
                        ),
                        FlowProvider::class.java
                    ),
                    argument = null
                ) as FlowProvider
            )
        }

        // One lookup only: the network-flags use case becomes ModeFunction's sole constructor
        // argument.
        5 -> {
            val kodeinBuilder6 = p1 as BindingContext
            ModeFunction(
                networkFlagsFlowUseCase = kodeinBuilder6.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.ModeNetworkFlagsToken().a
                        ),
                        NetworkFlagsFlowUseCase::class.java
                    ),
                    argument = null
                ) as NetworkFlagsFlowUseCase
            )
        }

        // StoreFlows is also requested in branch 12, under ModifiersStoreFlowsToken instead of
        // AssetsStoreFlowsToken. The two keys are distinct.
        6 -> {
            val kodeinBuilder7 = p1 as BindingContext
            AssetsForLinkFunction(
                storeFlows = kodeinBuilder7.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.AssetsStoreFlowsToken().a
                        ),
                        StoreFlows::class.java
                    ),
                    argument = null
                ) as StoreFlows
            )
        }

        // The widest branch, with four lookups. LanguageCodeSetter is requested again in branch 14
        // under LanguageUpdaterSetterToken, so the two requests use different keys.
        7 -> {
            val kodeinBuilder8 = p1 as BindingContext
            ContentGetUseCase(
                preferredContentLanguageCodeProvider = kodeinBuilder8.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.ContentGetLanguageProviderToken().a
                        ),
                        PreferredContentLanguageCodeProvider::class.java
                    ),
                    argument = null
                ) as PreferredContentLanguageCodeProvider,
                languageCodeSetter = kodeinBuilder8.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.ContentGetLanguageSetterToken().a
                        ),
                        LanguageCodeSetter::class.java
                    ),
                    argument = null
                ) as LanguageCodeSetter,
                localContentFlowFactory = kodeinBuilder8.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.ContentGetLocalFlowToken().a
                        ),
                        LocalContentFlowFactory::class.java
                    ),
                    argument = null
                ) as LocalContentFlowFactory,
                contentConfigFlowFactory = kodeinBuilder8.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.ContentGetConfigFlowToken().a
                        ),
                        ContentConfigFlowFactory::class.java
                    ),
                    argument = null
                ) as ContentConfigFlowFactory
            )
        }

        // A single ContentHolderRepository lookup. If the container result is not a
        // ContentHolderRepository, the cast throws.
        8 -> {
            val kodeinBuilder9 = p1 as BindingContext
            ContentReadyProvider(
                contentHolderRepository = kodeinBuilder9.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.ContentReadyHolderToken().a
                        ),
                        ContentHolderRepository::class.java
                    ),
                    argument = null
                ) as ContentHolderRepository
            )
        }

        // The VariableScope handed to this use case is whatever the container binds for
        // PlaylistVariableScopeToken paired with VariableScope. Like the other three dependencies,
        // it is resolved when this branch runs.
        9 -> {
            val kodeinBuilder10 = p1 as BindingContext
            PlaylistItemListFlowUseCase(
                variableScope = kodeinBuilder10.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.PlaylistVariableScopeToken().a
                        ),
                        VariableScope::class.java
                    ),
                    argument = null
                ) as VariableScope,
                playlistFlowUseCase = kodeinBuilder10.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.PlaylistFlowToken().a
                        ),
                        PlaylistFlowUseCase::class.java
                    ),
                    argument = null
                ) as PlaylistFlowUseCase,
                configRepository = kodeinBuilder10.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.PlaylistConfigToken().a
                        ),
                        ConfigRepository::class.java
                    ),
                    argument = null
                ) as ConfigRepository,
                releaseStateFlowUseCase = kodeinBuilder10.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.PlaylistReleaseStateToken().a
                        ),
                        ReleaseStateFlowUseCase::class.java
                    ),
                    argument = null
                ) as ReleaseStateFlowUseCase
            )
        }

        // The key is built from Application::class.java, yet the value is cast to Context. The
        // cast succeeds because Application extends Context, and the constructor parameter only
        // asks for a Context.
        10 -> {
            val kodeinBuilder11 = p1 as BindingContext
            BookmarkFlowSelector(
                context = kodeinBuilder11.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.BookmarkContextToken().a
                        ),
                        Application::class.java
                    ),
                    argument = null
                ) as Context,
                bookmarkListSupplier = kodeinBuilder11.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.BookmarkListSupplierToken().a
                        ),
                        BookmarkListSupplier::class.java
                    ),
                    argument = null
                ) as BookmarkListSupplier
            )
        }

        // Two lookups, SyncRepository and then ContentHolderFlowProvider, each keyed by its own
        // Stats token.
        11 -> {
            val kodeinBuilder12 = p1 as BindingContext
            StatsWatchHistoryUseCase(
                syncRepository = kodeinBuilder12.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.StatsSyncRepositoryToken().a
                        ),
                        SyncRepository::class.java
                    ),
                    argument = null
                ) as SyncRepository,
                contentHolderFlowProvider = kodeinBuilder12.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.StatsContentHolderToken().a
                        ),
                        ContentHolderFlowProvider::class.java
                    ),
                    argument = null
                ) as ContentHolderFlowProvider
            )
        }

        // Uses ModifiersStoreFlowsToken for StoreFlows and ModifiersResourcesToken for
        // ResourcesFlow. Both values are fetched before ContentModifiersUseCase is constructed.
        12 -> {
            val kodeinBuilder13 = p1 as BindingContext
            ContentModifiersUseCase(
                storeFlows = kodeinBuilder13.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.ModifiersStoreFlowsToken().a
                        ),
                        StoreFlows::class.java
                    ),
                    argument = null
                ) as StoreFlows,
                resourcesFlow = kodeinBuilder13.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.ModifiersResourcesToken().a
                        ),
                        ResourcesFlow::class.java
                    ),
                    argument = null
                ) as ResourcesFlow
            )
        }

        // ClearCache is built around the StateHolder bound under ClearCacheStateHolderToken. It is
        // the only branch that requests StateHolder.
        13 -> {
            val kodeinBuilder14 = p1 as BindingContext
            ClearCache(
                stateHolder = kodeinBuilder14.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.ClearCacheStateHolderToken().a
                        ),
                        StateHolder::class.java
                    ),
                    argument = null
                ) as StateHolder
            )
        }

        // The setter is fetched first, then the content update use case. A failure in the first
        // lookup stops the second.
        14 -> {
            val kodeinBuilder15 = p1 as BindingContext
            PreferredLanguageUpdater(
                languageCodeSetter = kodeinBuilder15.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.LanguageUpdaterSetterToken().a
                        ),
                        LanguageCodeSetter::class.java
                    ),
                    argument = null
                ) as LanguageCodeSetter,
                contentUpdateUseCase = kodeinBuilder15.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.LanguageUpdaterContentToken().a
                        ),
                        ContentUpdateUseCase::class.java
                    ),
                    argument = null
                ) as ContentUpdateUseCase
            )
        }

        15 -> {
            val kodeinBuilder16 = p1 as BindingContext
            // Returns a function rather than an object. Arrow's partially1 fixes the first
            // parameter of TypeTokens.PaywallScreenLinkFunction to the fetched FlowProvider and
            // yields a function of the remaining parameters.
            TypeTokens.PaywallScreenLinkFunction.partially1(
                kodeinBuilder16.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.PaywallFlowProviderToken().a
                        ),
                        FlowProvider::class.java
                    ),
                    argument = null
                ) as FlowProvider
            )
        }

        // The same dependency shape as branches 0 to 3, keyed by SettingProviderPreferencesToken.
        16 -> {
            val kodeinBuilder17 = p1 as BindingContext
            SettingProvider(
                preferencesRepository = kodeinBuilder17.container().get(
                    c_2(
                        t_2.d(
                            TypeTokens.SettingProviderPreferencesToken().a
                        ),
                        PreferencesRepository::class.java
                    ),
                    argument = null
                ) as PreferencesRepository
            )
        }

        // PowerManagerImpl takes no dependencies, but p1 is still cast first, so an argument that
        // is not a DirectDI throws here as well.
        17 -> {
            val kodeinBuilder18 = p1 as BindingContext
            PowerManagerImpl()
        }

        // Branches 18 and 19 resolve nothing themselves. They hand the whole DirectDI returned by
        // container() to the factory or provider instead of single dependencies.
        18 -> {
            InjectedComponent.Factory(
                directDI = (p1 as BindingContext).container()
            )
        }

        19 -> {
            DiagnosticsBridge.DiagnosticsBridgeProvider(
                directDI = (p1 as BindingContext).container()
            )
        }

        // The key pairs RepositoryTypeToken from viewmodel.di with FragmentTypeMapper::class.java,
        // and the cast result becomes the factories argument.
        20 -> {
            val kodeinBuilder20 = p1 as BindingContext
            PromoCodeFragmentFactoryProvider(
                factories = kodeinBuilder20.container().get(
                    c_2(
                        t_2.d(
                            RepositoryTypeToken().a
                        ),
                        FragmentTypeMapper::class.java
                    ),
                    argument = null
                ) as FragmentTypeMapper
            )
        }

        // Only checks that p1 is a Result of any type argument and returns Unit. A non-Result
        // throws ClassCastException, and the value itself is never read.
        21 -> {
            p1 as Result<*>
            Unit
        }

        // Wraps p1 as the error of a Result.Failure and builds a BillingSource around it. For
        // example, an IOException passed in becomes Result.Failure(error = thatException). Any
        // non-Throwable argument makes the cast throw.
        22 -> {
            BillingSource(
                result = Result.Failure(
                    error = p1 as Throwable
                )
            )
        }

        // The only branch that uses getWithTag, and the only one passing a non-null argument, the
        // string "saved_state". The tag is null, and the returned value is cast to KeyValueStore
        // before going into SavedStateStore.
        24 -> {
            val kodeinBuilder22 = p1 as BindingContext
            SavedStateStore(
                store = kodeinBuilder22.container().getWithTag(
                    refType = c_2(
                        t_2.d(
                            StringTypeToken().a
                        ),
                        String::class.java
                    ),
                    refTypeOfTag = c_2(
                        t_2.d(
                            KeyValueStoreTypeToken().a
                        ),
                        KeyValueStore::class.java
                    ),
                    tag = null,
                    argument = "saved_state"
                ) as KeyValueStore
            )
        }

        // Calls onSaveDataWritten2 on the callback passed as p1 and then returns Unit, so the
        // caller gets no built value back.
        28 -> {
            (p1 as NativeHelper.UnityCallback).onSaveDataWritten2()
            Unit
        }

        else -> {
            // Reached for kinds 23, 25, 26 and 27 and for every i with no branch above. The
            // dependency is looked up with the AccountManagerType token paired with
            // PreferencesRepository and passed as authRepository.
            val kodeinBuilder25 = p1 as BindingContext
            SetUnityEnabledUseCase(
                authRepository = kodeinBuilder25.container().get(
                    c_2(
                        t_2.d(
                            AccountManagerType().a
                        ),
                        PreferencesRepository::class.java
                    ),
                    argument = null
                ) as PreferencesRepository
            )
        }
    }
}
