/*
 * Holds the Kodein type tokens and the adapter classes that connect container definitions to
 * AndroidX view models for the home, player, player controls and library screens. Each
 * TypeReference subclass fixes one full, possibly generic, type so that bindings and lookups can
 * name it at runtime. A StatefulFactory wraps a two-argument definition in the three-argument
 * creator shape and drops the saved-state argument. A ViewModelBinding takes that stateful
 * factory, builds an InjectingViewModelFactory around a creator, and asks the owner's
 * ViewModelStore for the view model, so the factory runs only when the store has none under that
 * key.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di

import account.AccountController
import account.AccountScreen
import account.AccountState
import domain.repository.AnalyticsTracker
import android.app.Application
import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.AppInfo
import auth.AuthManager
import auth.AuthRepository
import auth.TokenStore
import org.kodein.di.DirectDI as BindingContext
import browse.BrowseController
import browse.BrowseNavigator
import browse.BrowseRepository
import config.ConfigProvider
import domain.repository.ConfigRepository
import domain.repository.ConfigStore
import app.content.ContentRepository
import details.DetailsController
import details.DetailsRepository
import details.DetailsScreen
import device.DeviceInfoProvider
import dispatch.DispatcherProvider
import download.DownloadManager
import error.ErrorHandler
import favorites.FavoritesRepository
import feature.FeatureProvider
import feature.FeatureRepository
import feature.FeatureToggles
import history.HistoryRepository
import home.HomeViewModel
import home.HomeViewModelImpl
import inapp.PurchaseManager
import domain.repository.PurchaseRepository
import injection.DirectInjector
import injection.InjectorWrapper
import injection.LazyInjector
import library.LibraryViewModel
import library.LibraryViewModelImpl
import locale.LocaleProvider
import logging.LogWriter
import logging.Logger
import screenstate.MediaProvider
import media.MediaRepository
import network.NetworkMonitor
import notification.NotificationController
import onboarding.OnboardingRepository
import org.kodein.type.TypeReference
import parental.ParentalControlRepository
import player.PlayerControlsViewModel
import player.PlayerControlsViewModelImpl
import player.PlayerViewModel
import player.PlayerViewModelImpl
import playlist.PlaylistManager
import playlist.PlaylistRepository
import playlist.PlaylistStore
import presentation.feature.navigation.NavigationRouter
import presentation.feature.navigation.Navigator
import presentation.feature.settings.PreferenceItemComplexHub
import presentation.feature.settings.PreferenceItemHub
import profile.ProfileRepository
import search.SearchController
import session.SessionManager
import settings.SettingsManager
import settings.SettingsObserver
import settings.SettingsProvider
import settings.SettingsRepository
import settings.SettingsStore
import storage.StorageManager
import time.Clock
import usecase.ClearCacheUseCase
import usecase.FetchConfigUseCase
import usecase.GetUserUseCase
import usecase.LoadContentUseCase
import usecase.ObserveStateUseCase
import usecase.RefreshDataUseCase
import usecase.ResetStateUseCase
import usecase.SaveStateUseCase
import usecase.UpdateSettingUseCase
import viewmodel.DefinitionParams
import viewmodel.InjectingViewModelFactory
import app.di2.ViewModelParams

/**
 * The object holds no fields, only nested classes, so each token and adapter is a plain class
 * instantiated wherever it is used.
 */
internal object AppModule {

  // Type tokens used to bind and look up generic types in the container.

  class SessionManagerType : TypeReference<SessionManager>()

  /**
   * The token names the nested Factory type, so lookups through it get the factory, not a
   * BrowseController.
   */
  class BrowseControllerFactoryType : TypeReference<BrowseController.Factory>()

  class OnboardingRepositoryType : TypeReference<OnboardingRepository>()

  class SettingsRepositoryType : TypeReference<SettingsRepository>()

  class MediaRepositoryType : TypeReference<MediaRepository>()

  class NavigatorType : TypeReference<Navigator>()

  class AnalyticsTrackerType : TypeReference<AnalyticsTracker>()

  class FetchConfigUseCaseType : TypeReference<FetchConfigUseCase>()

  /**
   * SettingsRepository appears under five token classes; each captures the same type argument
   * through its superclass, so any of them names the same SettingsRepository type.
   */
  class SettingsRepositoryType2 : TypeReference<SettingsRepository>()

  class ProfileRepositoryType : TypeReference<ProfileRepository>()

  class AccountControllerFactoryType : TypeReference<AccountController.Factory>()

  /**
   * Adapts a definition that takes an injector and parameters to the creator shape that also
   * receives saved state; the Parcelable is accepted and ignored, so a view model is always built
   * from the injector and DefinitionParams alone.
   */
  class HomeStatefulFactory(factory: HomeViewModelDefinition) :
    (DirectInjector, Parcelable?, DefinitionParams) -> ViewModel {
    @JvmField
    val factory: (DirectInjector, DefinitionParams) -> Any? = factory

    /**
     * The definition's result is cast to ViewModel, so a null or non-ViewModel result fails at
     * this cast rather than later inside the provider.
     */
    override fun invoke(
      injector: DirectInjector,
      state: Parcelable?,
      definitionParams: DefinitionParams
    ): ViewModel = factory(injector, definitionParams) as ViewModel
  }

  class SettingsStoreType : TypeReference<SettingsStore>()

  class DeviceInfoProviderType : TypeReference<DeviceInfoProvider>()

  class SettingsRepositoryType3 : TypeReference<SettingsRepository>()

  class ConfigRepositoryType : TypeReference<ConfigRepository>()

  class GetUserUseCaseType : TypeReference<GetUserUseCase>()

  class PreferenceItemHubType : TypeReference<PreferenceItemHub>()

  class DownloadManagerType : TypeReference<DownloadManager>()

  class AccountScreenFactoryType : TypeReference<AccountScreen.Factory>()

  /**
   * Resolves HomeViewModel through the store of the caller's owner instead of constructing it
   * directly, so repeated resolutions against the same owner share one instance.
   */
  class HomeViewModelBinding(statefulFactory: HomeStatefulFactory) :
    (BindingContext, ViewModelParams) -> HomeViewModel {
    @JvmField
    val statefulFactory: (DirectInjector, Parcelable?, DefinitionParams) -> ViewModel = statefulFactory

    /**
     * Worked case: on the first call for an owner whose store is empty, get finds nothing under
     * the key and the factory builds HomeViewModelImpl through the creator; a second call with the
     * same owner returns the stored instance, and the creator and factory built on that call go
     * unused.
     */
    override fun invoke(context: BindingContext, viewModelParams: ViewModelParams): HomeViewModel {
      // The view model is stored under the canonical name of its implementation class.
      val key = checkNotNull(HomeViewModelImpl::class.java.canonicalName) {
        "Local and anonymous classes can not be ViewModels"
      }
      // The creator receives the binding context, the stateful factory, the key and the params,
      // and is then wrapped through LazyInjector and InjectorWrapper into the factory that the
      // provider calls on a store miss.
      val creator = HomeViewModelCreator(context, statefulFactory, key, viewModelParams)
      val factory = InjectingViewModelFactory(InjectorWrapper(LazyInjector(creator, false)))
      val owner = viewModelParams.owner
      val viewModelStore = owner.viewModelStore
      // Owners that implement HasDefaultViewModelProviderFactory, such as AndroidX activities and
      // fragments, pass their default creation extras; any other owner gets CreationExtras.Empty,
      // so the provider never receives null extras.
      val defaultViewModelCreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
      } else {
        CreationExtras.Empty
      }
      // With the implementation's canonical name as key, each owner holds at most one
      // HomeViewModelImpl through this binding; the instance is returned typed as the
      // HomeViewModel interface.
      return ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)
        .get(key, HomeViewModelImpl::class) as HomeViewModel
    }
  }

  class MediaRepositoryType2 : TypeReference<MediaRepository>()

  class PurchaseRepositoryType : TypeReference<PurchaseRepository>()

  class ConfigRepositoryType2 : TypeReference<ConfigRepository>()

  class MediaRepositoryType3 : TypeReference<MediaRepository>()

  class ObserveStateUseCaseType : TypeReference<ObserveStateUseCase>()

  class PreferenceItemComplexHubType : TypeReference<PreferenceItemComplexHub>()

  class HistoryRepositoryType : TypeReference<HistoryRepository>()

  class SearchControllerFactoryType : TypeReference<SearchController.Factory>()

  /**
   * Token for the params each ViewModelBinding receives; their owner supplies the store and the
   * default creation extras.
   */
  class ViewModelParamsType : TypeReference<ViewModelParams>()

  class LocaleProviderType : TypeReference<LocaleProvider>()

  class NavigatorType2 : TypeReference<Navigator>()

  class NetworkMonitorType : TypeReference<NetworkMonitor>()

  class DeviceInfoProviderType2 : TypeReference<DeviceInfoProvider>()

  class LoadContentUseCaseType : TypeReference<LoadContentUseCase>()

  class ConfigRepositoryType3 : TypeReference<ConfigRepository>()

  class DetailsRepositoryType : TypeReference<DetailsRepository>()

  class FavoritesRepositoryType : TypeReference<FavoritesRepository>()

  class HomeViewModelType : TypeReference<HomeViewModel>()

  class StorageManagerType : TypeReference<StorageManager>()

  class SettingsRepositoryType4 : TypeReference<SettingsRepository>()

  class AuthRepositoryType : TypeReference<AuthRepository>()

  class SettingsObserverType : TypeReference<SettingsObserver>()

  class SaveStateUseCaseType : TypeReference<SaveStateUseCase>()

  class NetworkMonitorType2 : TypeReference<NetworkMonitor>()

  class DetailsControllerFactoryType : TypeReference<DetailsController.Factory>()

  class NotificationControllerType : TypeReference<NotificationController>()

  /**
   * Same adaptation as the home stateful factory, for the player definition: the saved state is
   * dropped and the result is cast to ViewModel.
   */
  class PlayerStatefulFactory(factory: PlayerViewModelDefinition) :
    (DirectInjector, Parcelable?, DefinitionParams) -> ViewModel {
    @JvmField
    val factory: (DirectInjector, DefinitionParams) -> Any? = factory

    override fun invoke(
      injector: DirectInjector,
      state: Parcelable?,
      definitionParams: DefinitionParams
    ): ViewModel = factory(injector, definitionParams) as ViewModel
  }

  class AuthManagerType : TypeReference<AuthManager>()

  class SettingsStoreType2 : TypeReference<SettingsStore>()

  class TokenStoreType : TypeReference<TokenStore>()

  class SettingsProviderType : TypeReference<SettingsProvider>()

  class ClockType : TypeReference<Clock>()

  class FeatureTogglesType : TypeReference<FeatureToggles>()

  class PlaylistRepositoryType : TypeReference<PlaylistRepository>()

  class ParentalControlRepositoryType : TypeReference<ParentalControlRepository>()

  /**
   * Follows the home binding step for step, but keyed by PlayerViewModelImpl's canonical name, so
   * player and home view models kept in one owner's store never overwrite each other.
   */
  class PlayerViewModelBinding(statefulFactory: PlayerStatefulFactory) :
    (BindingContext, ViewModelParams) -> PlayerViewModel {
    @JvmField
    val statefulFactory: (DirectInjector, Parcelable?, DefinitionParams) -> ViewModel = statefulFactory

    override fun invoke(context: BindingContext, viewModelParams: ViewModelParams): PlayerViewModel {
      // The view model is stored under the canonical name of its implementation class.
      val key = checkNotNull(PlayerViewModelImpl::class.java.canonicalName) {
        "Local and anonymous classes can not be ViewModels"
      }
      val creator = PlayerViewModelCreator(context, statefulFactory, key, viewModelParams)
      val factory = InjectingViewModelFactory(InjectorWrapper(LazyInjector(creator, false)))
      val owner = viewModelParams.owner
      val viewModelStore = owner.viewModelStore
      val defaultViewModelCreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
      } else {
        CreationExtras.Empty
      }
      return ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)
        .get(key, PlayerViewModelImpl::class) as PlayerViewModel
    }
  }

  class MediaRepositoryType4 : TypeReference<MediaRepository>()

  class LoggerType : TypeReference<Logger>()

  class ConfigProviderType : TypeReference<ConfigProvider>()

  class PurchaseRepositoryType2 : TypeReference<PurchaseRepository>()

  class UpdateSettingUseCaseType : TypeReference<UpdateSettingUseCase>()

  class AppInfoType : TypeReference<AppInfo>()

  class DetailsScreenFactoryType : TypeReference<DetailsScreen.Factory>()

  class ErrorHandlerType : TypeReference<ErrorHandler>()

  class ViewModelParamsType2 : TypeReference<ViewModelParams>()

  class DispatcherProviderType : TypeReference<DispatcherProvider>()

  class ContentRepositoryType : TypeReference<ContentRepository>()

  class NavigatorType3 : TypeReference<Navigator>()

  class NavigatorType4 : TypeReference<Navigator>()

  class FeatureRepositoryType : TypeReference<FeatureRepository>()

  /**
   * A token is needed because the bound type is a function type; the superclass signature keeps
   * its LogWriter return type, which a plain class reference cannot carry.
   */
  class LogWriterProviderType : TypeReference<() -> LogWriter>()

  class BrowseRepositoryType : TypeReference<BrowseRepository>()

  class MediaProviderType : TypeReference<MediaProvider>()

  class PlayerViewModelType : TypeReference<PlayerViewModel>()

  class LoggerType2 : TypeReference<Logger>()

  class ConfigStoreType : TypeReference<ConfigStore>()

  /**
   * Context and Application get separate tokens because the container treats them as distinct
   * types, even though an Application is a Context.
   */
  class ContextType : TypeReference<Context>()

  class SettingsManagerType : TypeReference<SettingsManager>()

  class FeatureProviderType : TypeReference<FeatureProvider>()

  class LogWriterProviderType2 : TypeReference<() -> LogWriter>()

  class BrowseNavigatorFactoryType : TypeReference<BrowseNavigator.Factory>()

  class PurchaseManagerType : TypeReference<PurchaseManager>()

  /**
   * Same adaptation again, for the player controls definition; as with the others, the Parcelable
   * argument never reaches the definition.
   */
  class PlayerControlsStatefulFactory(factory: PlayerControlsViewModelDefinition) :
    (DirectInjector, Parcelable?, DefinitionParams) -> ViewModel {
    @JvmField
    val factory: (DirectInjector, DefinitionParams) -> Any? = factory

    override fun invoke(
      injector: DirectInjector,
      state: Parcelable?,
      definitionParams: DefinitionParams
    ): ViewModel = factory(injector, definitionParams) as ViewModel
  }

  class MediaRepositoryType5 : TypeReference<MediaRepository>()

  class ContentRepositoryType2 : TypeReference<ContentRepository>()

  class AuthRepositoryType2 : TypeReference<AuthRepository>()

  /**
   * Names the nested Child type, which is a type distinct from PreferenceItemHub itself and so
   * needs a token of its own.
   */
  class PreferenceItemHubChildType : TypeReference<PreferenceItemHub.Child>()

  class ApplicationType : TypeReference<Application>()

  class LogWriterProviderType3 : TypeReference<() -> LogWriter>()

  class BrowseControllerFactoryType2 : TypeReference<BrowseController.Factory>()

  class NavigationRouterType : TypeReference<NavigationRouter>()

  /**
   * Takes a LibraryStatefulFactory and resolves LibraryViewModelImpl under its own canonical-name
   * key, with the same store lookup and choice of extras as the home binding.
   */
  class LibraryViewModelBinding(statefulFactory: LibraryStatefulFactory) :
    (BindingContext, ViewModelParams) -> LibraryViewModel {
    @JvmField
    val statefulFactory: (DirectInjector, Parcelable?, DefinitionParams) -> ViewModel = statefulFactory

    override fun invoke(context: BindingContext, viewModelParams: ViewModelParams): LibraryViewModel {
      // The view model is stored under the canonical name of its implementation class.
      val key = checkNotNull(LibraryViewModelImpl::class.java.canonicalName) {
        "Local and anonymous classes can not be ViewModels"
      }
      val creator = LibraryViewModelCreator(context, statefulFactory, key, viewModelParams)
      val factory = InjectingViewModelFactory(InjectorWrapper(LazyInjector(creator, false)))
      val owner = viewModelParams.owner
      val viewModelStore = owner.viewModelStore
      val defaultViewModelCreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
      } else {
        CreationExtras.Empty
      }
      return ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)
        .get(key, LibraryViewModelImpl::class) as LibraryViewModel
    }
  }

  class NetworkMonitorType3 : TypeReference<NetworkMonitor>()

  class ConfigStoreType2 : TypeReference<ConfigStore>()

  class ConfigProviderType2 : TypeReference<ConfigProvider>()

  class PreferenceItemComplexHubChildType : TypeReference<PreferenceItemComplexHub.Child>()

  class ResetStateUseCaseType : TypeReference<ResetStateUseCase>()

  class SettingsProviderType2 : TypeReference<SettingsProvider>()

  class AccountStateFactoryType : TypeReference<AccountState.Factory>()

  class PlaylistManagerType : TypeReference<PlaylistManager>()

  /**
   * The key is PlayerControlsViewModelImpl's name, not PlayerViewModelImpl's, so one owner can
   * hold a player view model and a controls view model side by side.
   */
  class PlayerControlsViewModelBinding(statefulFactory: PlayerControlsStatefulFactory) :
    (BindingContext, ViewModelParams) -> PlayerControlsViewModel {
    @JvmField
    val statefulFactory: (DirectInjector, Parcelable?, DefinitionParams) -> ViewModel = statefulFactory

    override fun invoke(context: BindingContext, viewModelParams: ViewModelParams): PlayerControlsViewModel {
      // The view model is stored under the canonical name of its implementation class.
      val key = checkNotNull(PlayerControlsViewModelImpl::class.java.canonicalName) {
        "Local and anonymous classes can not be ViewModels"
      }
      val creator = PlayerControlsViewModelCreator(context, statefulFactory, key, viewModelParams)
      val factory = InjectingViewModelFactory(InjectorWrapper(LazyInjector(creator, false)))
      val owner = viewModelParams.owner
      val viewModelStore = owner.viewModelStore
      val defaultViewModelCreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
      } else {
        CreationExtras.Empty
      }
      return ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)
        .get(key, PlayerControlsViewModelImpl::class) as PlayerControlsViewModel
    }
  }

  class NetworkMonitorType4 : TypeReference<NetworkMonitor>()

  class ClearCacheUseCaseType : TypeReference<ClearCacheUseCase>()

  class SettingsRepositoryType5 : TypeReference<SettingsRepository>()

  class ApplicationType2 : TypeReference<Application>()

  class RefreshDataUseCaseType : TypeReference<RefreshDataUseCase>()

  class NavigatorType5 : TypeReference<Navigator>()

  class AccountScreenFactoryType2 : TypeReference<AccountScreen.Factory>()

  /**
   * Like every token here it has an empty body, since only its type argument carries meaning.
   */
  class PlaylistStoreType : TypeReference<PlaylistStore>()
}
