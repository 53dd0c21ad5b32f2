package paywall2

import android.app.Application
import android.content.Context
import app.access.AccessManager
import app.ecommerce.usecase.StatusUseCase
import app.flow.LiveValue
import app.flow3.toLiveValue
import app.model.AccessOptions
import app.model.PaywallScene
import app.model.Template
import app.paywall2.FlagHolder
import app.paywall2.PaywallScreenUseCase
import app.purchase.stub.FactoryHolder
import app.viewmodel.CoreViewModel
import app.viewmodel.ParcelableState
import arrow.core.Either
import arrow.core.right
import domain.usecase.RollOutEnabledFlowUseCase
import ecommerce.ui.MemberPressViewStyle
import galtevio.VisualModelFlow
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import link.Link
import link.LinkResolver
import paywall.web.PaywallFilteredFlow
import paywall.web.PaywallNavigationFlow
import presentation.feature.navigation.NavigationEvent
import promo.PromoCodeValidator

/**
 * The native paywall's view model (paywall2/PaywallFragment reads it through [PaywallViewModel]); the constructor is
 * the one app/di3/ViewModelFactory kind 2 calls. The page loads through [PaywallScreenUseCase], starting from the
 * scene the paywall was opened with; a Play Store tab is offered when the store component has a configuration (the
 * stub store has none), a MemberPress (login) tab when ecommerce is enabled for this paywall and the login status
 * has loaded. Nothing here grants access: the paywall closes by itself only when the access manager reports the
 * required category as granted. (The first commit's other version of this class stands in
 * PaywallViewModelImplInternals.kt.)
 */
@OptIn(ExperimentalCoroutinesApi::class)
class PaywallViewModelImpl(
    context: Application,
    internal val linkResolver: LinkResolver,
    private val store: FactoryHolder,
    statusUseCase: StatusUseCase,
    internal val visualModelFlow: VisualModelFlow,
    accessManager: AccessManager,
    private val promoCodeValidator: PromoCodeValidator,
    rollOutEnabledFlowUseCase: RollOutEnabledFlowUseCase,
    flagHolder: FlagHolder,
    paywallScreenFactory: PaywallScreenFactory,
    internal val paywallScene: PaywallScene,
    paywallScreenUseCase: PaywallScreenUseCase,
    private val extras: AccessOptions.PaywallExtras?,
    internal val savedState: PaywallViewModelState,
) : CoreViewModel(null), ParcelableState<PaywallViewModelState>, PaywallViewModel {

    internal val context: Context = context

    /** One-off effects for the screen (navigation, messages). */
    internal val navigationEvents9 = Channel<PaywallEffect>(Channel.UNLIMITED)

    private val refreshes = MutableStateFlow(0)

    /** The scene the paywall was opened with comes first, then each load of its link (again on refresh). */
    private val results: Flow<Either<Throwable, PaywallScene>> =
        refreshes.flatMapLatest { paywallScreenUseCase(paywallScene.link).onStart { emit(paywallScene.right()) } }
            .shareIn(flowProvider, SharingStarted.WhileSubscribed(), 1)

    private val scenes: StateFlow<PaywallScene> =
        results.mapNotNull { it.getOrNull() }.stateIn(flowProvider, SharingStarted.Eagerly, paywallScene)

    private val pageResults = PaywallResultFlow(results)

    private val nativePage: Flow<PaywallScene.NativePage> = pageResults.mapNotNull { it.getOrNull() }.distinctUntilChanged()

    private val viewStyleFlow: Flow<MemberPressViewStyle> = paywallScreenFactory.create(scenes).viewStyle

    internal val memberPressTabFlow: Flow<PaywallState.PaywallTab.MemberPress> = ProductFlow(viewStyleFlow)

    internal val playStoreTabFlow: Flow<PaywallState.PaywallTab.PlayStore> =
        viewStyleFlow.map { PaywallState.PaywallTab.PlayStore(it.surface) }

    private val ecommerceEnabled: Flow<Boolean> =
        if (flagHolder.enabled) {
            paywallScene.link.parseUrl("loginRollout.json").fold({ flowOf(false) }, { rollOutEnabledFlowUseCase(it) })
        } else {
            flowOf(false)
        }

    private val tabs: Flow<Tabs> = combine(
        ecommerceEnabled,
        statusUseCase().map { it.isRight() },
    ) { isEcommerceEnabled, statusLoaded ->
        // The member-press (self-hosted) tab needs ecommerce on and a loaded status; no status request times out here.
        TabsFlowCombiner(this@PaywallViewModelImpl)(store.config != null, isEcommerceEnabled, isEcommerceEnabled && statusLoaded, false)
    }.distinctUntilChanged()

    /** A tab the user picked; null until then (the saved tab class, then the default, decide). */
    private val tabSelections = MutableStateFlow<Flow<PaywallState.PaywallTab>?>(null)

    private val selectedTab: Flow<PaywallState.PaywallTab?> =
        combine(tabSelections, tabs) { selection, current -> TabFlowSelector(this)(selection, current) }
            .flatMapLatest { @Suppress("UNCHECKED_CAST") (it as Flow<PaywallState.PaywallTab?>) }
            .distinctUntilChanged()
            .onEach { tab -> shownTabClass = tab?.javaClass?.let { @Suppress("UNCHECKED_CAST") (it as Class<PaywallState.PaywallTab>) } }
            .shareIn(flowProvider, SharingStarted.WhileSubscribed(), 1)

    /** The class of the tab last shown (restored from the saved state until one shows). */
    @Volatile
    private var shownTabClass: Class<PaywallState.PaywallTab>? = savedState.tabClass

    private val paywallState: Flow<PaywallState> = combine(
        nativePage,
        tabs.flatMapLatest { it.playStoreTabFlow ?: flowOf(null) },
        tabs.flatMapLatest { it.memberPressTabFlow ?: flowOf(null) },
        selectedTab,
    ) { page, playStore, memberPress, selected ->
        StateCombineFunction(this@PaywallViewModelImpl)(page, playStore, memberPress, selected)
    }

    /** Closes the paywall once the access it was opened for is granted. */
    private val accessGranted: Flow<PaywallEffect> =
        extras?.target?.let { target ->
            PaywallNavigationFlow(PaywallFilteredFlow(accessManager.accessStates(), target))
                .take(1)
                .filterNotNull()
                .map { PaywallEffect.NavigateEffect(it) }
        } ?: flowOf()

    override val viewStyle: Flow<MemberPressViewStyle> get() = viewStyleFlow

    override val stateFlow: Flow<Link> = scenes.map { it.link }

    override val navigationFlow: Flow<PaywallEffect> = merge(navigationEvents9.receiveAsFlow(), accessGranted)

    override val navigator: Flow<Int> = selectedTab.filterNotNull().map { tab ->
        when (tab) {
            is PaywallState.PaywallTab.PlayStore -> 0
            is PaywallState.PaywallTab.MemberPress -> 1
        }
    }

    override val content: Flow<PaywallScene?> = scenes

    override val state: Flow<PaywallState> = paywallState

    override val isHelpLinkVisible: Flow<Boolean> = paywallState.map { it.isHelpLinkVisible }.distinctUntilChanged()

    override val isLoading: Flow<Boolean> = results.map { false }.onStart { emit(true) }.distinctUntilChanged()

    override val urlFlow: Flow<Link> = nativePage.mapNotNull { it.musicLink }

    override val tabModel: Flow<Template> = MessageFlow(statusUseCase(), this)

    /** No store offers prices here: the value stays null. */
    override val priceState: LiveValue<*> = flowOf<String?>(null).toLiveValue(true)

    override val errorFlow: Flow<Throwable> = ErrorFlow(pageResults).filterNotNull()

    override val bannerFlow: Flow<Boolean> = OptionalPresenceFlow(pageResults)

    override fun onStart() = Unit

    override fun onResume() = Unit

    override fun refresh() {
        refreshes.value++
    }

    override fun onRetry() = refresh()

    override fun onDismiss() {
        navigationEvents9.trySend(PaywallEffect.NavigateEffect(NavigationEvent.Close))
    }

    override fun onCloseClick() {
        navigationEvents9.trySend(PaywallEffect.NavigateEffect(NavigationEvent.Back))
    }

    /** The status line: opens the page's account management link. */
    override fun onLinkClick() {
        flowProvider.launch {
            OpenLinkAction({ scenes.value.links.accountManagementLink }, this@PaywallViewModelImpl)()
        }
    }

    /** Shows the store's purchase tab when the store offers one. */
    override fun onSubscribeClick() {
        flowProvider.launch {
            tabs.first().playStoreTabFlow?.let { tabSelections.value = it }
        }
    }

    /** Shows the login (MemberPress) tab when it is offered. */
    override fun onLogInClick() {
        flowProvider.launch {
            tabs.first().memberPressTabFlow?.let { tabSelections.value = it }
        }
    }

    /** Only the class of the shown tab is saved. */
    override fun getState(): PaywallViewModelState = PaywallViewModelState(shownTabClass)

    class Tabs(
        val defaultTabFlow: Flow<PaywallState.PaywallTab>?,
        val playStoreTabFlow: Flow<PaywallState.PaywallTab.PlayStore>?,
        val memberPressTabFlow: Flow<PaywallState.PaywallTab.MemberPress>?,
    )
}
