/*
 * Builds a SearchViewModelImpl for the search screen from a direct container, an optional saved
 * SearchState and an ArgumentHolder. The screen link is taken from the arguments first; then each
 * collaborator is resolved one by one with a TypeReference token from this package, and all
 * results go positionally to the SearchViewModelImpl constructor together with the saved state.
 * Lookups run eagerly and in order, so a binding that cannot be resolved stops construction before
 * any view model exists. The class keeps no state between calls.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import android.app.Application
import app.access.AccessManager
import app.cast.CastFlowProvider
import app.di2.ArgumentHolder
import app.di2.PaywallLinkKey
import app.di3.resolveArgument
import app.events3.MessageChannel
import app.presentation.common.VisualHelper
import app.search.recents.AddRecentSearchHitUseCase
import app.search.recents.AddRecentSearchSuggestionUseCase
import app.search.recents.RecentSearchHitsProvider
import app.search.suggest.LinkReleaseMapper
import app.search.suggest.SearchSuggestionFlow
import app.search2.SearchScreenLink
import org.kodein.di.DirectDI as DiAware
import app.variable.VariableScope
import bookmark.usecase.BookmarkAddUseCase
import bookmark.usecase.BookmarkRemoveUseCase
import callback.EventCallback
import domain.repository.StoreFlows
import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import domain.usecase.media.ReleaseStateListFlowUseCase
import link.Link
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import presentation.feature.navigation.MessageHub
import galtevio.EpisodeMetadataFlow
import galtevio.ButtonFlow as PlaylistFlow
import galtevio.VisualModelFlow
import search.ui.SearchState
import search.ui.SearchViewModelImpl

/**
 * Implements the three-argument function type; ViewModelFactoryFunction holds one instance and
 * passes it to ViewModelBinding as its factory.
 */
public class ScreenViewModelFactory : (DiAware, SearchState?, ArgumentHolder) ->
    SearchViewModelImpl {
  /**
   * statefulViewModel is the direct container, used both for the argument lookup and for every
   * Instance call below.
   */
  override operator fun invoke(
    statefulViewModel: DiAware,
    state: SearchState?,
    args: ArgumentHolder
  ): SearchViewModelImpl {
    // Position 0 of args, resolved under the destructuring name, must be a SearchScreenLink; any
    // other value makes this cast throw ClassCastException before anything is taken from the
    // container.
    val screenLink = statefulViewModel.resolveArgument("\$this\$statefulViewModel", args,
        "<destruct>", 0) as SearchScreenLink
    // Every dependency of the search screen comes from the container
    val application = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(ApplicationTypeToken().superType) as
        JVMTypeToken<Application>, Application::class.java), null)
    val logger = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(LoggerTypeToken().superType) as
        JVMTypeToken<MessageChannel>, MessageChannel::class.java), null)
    val clock = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(ClockTypeToken().superType) as
        JVMTypeToken<VisualHelper>, VisualHelper::class.java), null)
    val catalog = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(CatalogTypeToken().superType) as
        JVMTypeToken<VisualModelFlow>, VisualModelFlow::class.java), null)
    // Holds the untagged LinkReleaseMapper, found through ProfileTypeToken.
    val modelFactory = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(ProfileTypeToken().superType) as
        JVMTypeToken<LinkReleaseMapper>, LinkReleaseMapper::class.java), null)
    val content = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(ContentTypeToken().superType) as
        JVMTypeToken<SearchSuggestionFlow>, SearchSuggestionFlow::class.java), null)
    val toggle = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(ToggleTypeToken().superType) as
        JVMTypeToken<CastFlowProvider>, CastFlowProvider::class.java), null)
    val navigation = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(NavigationTypeToken().superType) as
        JVMTypeToken<MessageHub>, MessageHub::class.java), null)
    // One of three tagged lookups: the AccessManager must be bound under access_manager, since an
    // untagged AccessManager binding does not match this key.
    val config = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(AnalyticsTypeToken().superType) as
        JVMTypeToken<AccessManager>, AccessManager::class.java), "access_manager")
    val screenNavigator = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(ScreenNavigatorTypeToken().superType) as
        JVMTypeToken<AddRecentSearchSuggestionUseCase>,
        AddRecentSearchSuggestionUseCase::class.java), null)
    val navigator = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(NavigatorTypeToken().superType) as
        JVMTypeToken<AddRecentSearchHitUseCase>, AddRecentSearchHitUseCase::class.java), null)
    val router = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(RouterTypeToken().superType) as
        JVMTypeToken<RecentSearchHitsProvider>, RecentSearchHitsProvider::class.java), null)
    val session = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(SessionTypeToken().superType) as
        JVMTypeToken<ReleaseStateListFlowUseCase>, ReleaseStateListFlowUseCase::class.java), null)
    val user = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(UserTypeToken().superType) as
        JVMTypeToken<PlaylistItemListByIdFlowUseCase>,
        PlaylistItemListByIdFlowUseCase::class.java), null)
    val billing = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(BillingTypeToken().superType) as
        JVMTypeToken<StoreFlows>, StoreFlows::class.java), null)
    val subscription = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(SubscriptionTypeToken().superType) as
        JVMTypeToken<EpisodeMetadataFlow>, EpisodeMetadataFlow::class.java), null)
    // PlaylistFlow is the import alias for ButtonFlow, so the binding looked up here is the
    // untagged ButtonFlow.
    val preferences = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(PreferencesTypeToken().superType) as
        JVMTypeToken<PlaylistFlow>, PlaylistFlow::class.java), null)
    val variableScope = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(VariableScopeResultTypeToken().superType) as
        JVMTypeToken<VariableScope>, VariableScope::class.java), null)
    // Both link lookups share the type () -> Link with raw class Function0, so only the
    // PaywallLinkKey tag tells them apart; exchanging the two tags would swap the player and
    // paywall links.
    val playerScreenLink = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(PlayerScreenLinkTypeToken().superType) as
        JVMTypeToken<() -> Link>, Function0::class.java), PaywallLinkKey.GET_PLAYER_SCREEN_LINK)
    val paywallScreenLink = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(PaywallScreenLinkTypeToken().superType) as
        JVMTypeToken<() -> Link>, Function0::class.java), PaywallLinkKey.GET_PAYWALL_SCREEN_LINK)
    val access = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(AccessTypeToken().superType) as
        JVMTypeToken<EventCallback>, EventCallback::class.java), null)
    val connectivity = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(ConnectivityTypeToken().superType) as
        JVMTypeToken<BookmarkAddUseCase>, BookmarkAddUseCase::class.java), null)
    val localData = statefulViewModel.Instance(
        GenericJVMTypeTokenDelegate(typeToken(LocalDataTypeToken().superType) as
        JVMTypeToken<BookmarkRemoveUseCase>, BookmarkRemoveUseCase::class.java), null)
    // Arguments are positional and must follow the SearchViewModelImpl constructor order:
    // screenLink goes fifth, the two link functions sit right after config, and state goes last,
    // null when nothing was saved.
    return SearchViewModelImpl(application, logger, clock, catalog, screenLink, modelFactory,
        content, toggle, navigation, config, playerScreenLink, paywallScreenLink, screenNavigator,
        navigator, router, session, user, billing, subscription, preferences, variableScope, access,
        connectivity, localData, state)
  }
}
