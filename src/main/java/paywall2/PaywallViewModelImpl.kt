/*
 * Builds the paywall screen's state, tabs and one-off effects as flows, for a UI that collects
 * them and calls the click and select methods. Every screen-dependent flow derives from
 * screenState, which starts from the scene passed in and then follows paywallScreenFlow. The tab
 * choice combines availability from the billing store, the ecommerce rollout and the status use
 * case with the user's selections, which travel through the tabSelections event flow. Clicks
 * resolve links or navigation and emit them as effects through effectEvents. When the extras name
 * a required access, a close effect is also merged in.
 */
package paywall2

import android.app.Application
import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.h0_2
import app.access.AccessManager
import app.access.LoggedInAccessLifecycleProvider
import app.ecommerce.usecase.StatusUseCase
import app.flow.EventFlow
import app.flow.LiveValue
import app.flow3.FlattenLatest
import app.flowutil.toLiveValue
import app.flowutil.toStateFlow
import app.flowutil.values
import app.model.LoginScene
import app.model.PaywallExtras
import app.model.PaywallScene
import app.viewmodel.CoreViewModel
import app.viewmodel.ParcelableState
import arrow.core.Either
import billing.BillingStore
import ecommerce.ui.MemberPressViewStyle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import link.Link
import link.LinkResolver
import paywall.usecase.EnabledUseCase2
import app.paywall2.PaywallScreenUseCase
import presentation.feature.navigation.NavigationEvent
import galtevio.VisualModel
import galtevio.VisualModelFlow
import domain.usecase.RollOutEnabledFlowUseCase
import util.orThrow

class PaywallViewModelImpl(
    context: Application,
    private val linkResolver: LinkResolver,
    private val store: BillingStore,
    statusUseCase: StatusUseCase,
    private val visualModelFlow: VisualModelFlow,
    private val accessManager: AccessManager,
    private val loggedInAccessLifecycleProvider: LoggedInAccessLifecycleProvider?,
    rollOutEnabledFlowUseCase: RollOutEnabledFlowUseCase,
    getEcommerceEnabledUseCase: EnabledUseCase2,
    private val paywallEcommerceViewStyleFactory: PaywallEcommerceViewStyleFactory,
    private val paywallScene: PaywallScene,
    paywallScreenFlow: PaywallScreenUseCase,
    private val extras: PaywallExtras?,
    savedState: PaywallViewModelState?
) : CoreViewModel(null), ParcelableState, PaywallViewModel {

    private val context: Context = context

    /**
     * Falls back to an empty state when there is no saved state to restore from.
     */
    private val viewModelState: PaywallViewModelState = savedState ?: PaywallViewModelState(null)

    private val effectEvents = EventFlow<PaywallEffect>()

    // Closes the paywall once the required access has been granted
    private val effectFlow: Flow<PaywallEffect> = extras?.requiredAccess?.let { requiredAccess ->
        merge(
            effectEvents,
            accessManager.accessStates()
                .filter { it.grants(requiredAccess) }
                .map { PaywallEffect.CloseEffect }
                .take(1)
        )
    } ?: effectEvents

    /**
     * The rollout lookup only runs when ecommerce is enabled. Otherwise the value stays false,
     * which is also its starting value.
     */
    private val ecommerceEnabled: LiveValue<Boolean> = (
        if (getEcommerceEnabledUseCase.enabled) {
            val rolloutLink = paywallScene.link.resolve("loginRollout.json").orThrow()
            rollOutEnabledFlowUseCase(rolloutLink)
        } else {
            flowOf(false)
        }
        ).toLiveValue(false)

    /**
     * The scene passed in is emitted first as a successful result, so its screen is seen before
     * paywallScreenFlow produces anything. Each success is then narrowed to its screen, and errors
     * stay as Left.
     */
    private val screenResult = viewModelScope.toStateFlow(
        paywallScreenFlow(paywallScene.link)
            .onStart { emit(Either.Right(paywallScene)) }
            .map { result -> result.map { it.screen } }
    )

    /**
     * ErrorFlow reads the same screenResult, so failures of the screen use case reach errors()
     * rather than the screen.
     */
    private val errorFlow = ErrorFlow(screenResult)

    private val screenState: StateFlow<PaywallScene.Screen> =
        viewModelScope.toStateFlow(h0_2.c(screenResult, this).distinctUntilChanged())

    private val dismissible: Flow<Boolean> = screenState.map { it.isDismissible }.distinctUntilChanged()

    private val backgroundLinkFlow: Flow<Link> =
        screenState.transformLatest { emit(it.background) }.distinctUntilChanged()

    /**
     * Fixed for the life of this view model: login is available exactly when a lifecycle provider
     * was injected.
     */
    private val loginAvailable: Flow<Boolean> = flowOf(loggedInAccessLifecycleProvider != null)

    private val restoreVisible: Flow<Boolean> = screenState.map { it.showsRestore }.distinctUntilChanged()

    private val viewStyleFlow: Flow<MemberPressViewStyle> =
        paywallEcommerceViewStyleFactory.create(screenState).viewStyle()

    private val playStoreTab: Flow<PaywallState.Tab.PlayStore> =
        screenState.map { PaywallState.Tab.PlayStore(it) }.distinctUntilChanged()

    private val memberPressTab: Flow<PaywallState.Tab.MemberPress> =
        viewStyleFlow.map { PaywallState.Tab.MemberPress(it) }.distinctUntilChanged()

    /**
     * Decides which tabs exist. For example, with no Play Store account, ecommerce enabled and
     * status loaded, the default is the MemberPress tab, the Play Store tab is null and the
     * MemberPress tab is present. With an account whose connection is not ready yet, Play Store is
     * still the default but its tab flow is null.
     */
    private val tabs: Flow<Tabs> = combine(
        flowOf(store.playStoreAccount() != null),
        store.connection().readyState().map { it.value == true },
        ecommerceEnabled,
        statusUseCase().map { it.isRight() }
    ) { hasPlayStoreAccount, playStoreReady, isEcommerceEnabled, statusLoaded ->
        Tabs(
            defaultTabFlow = if (hasPlayStoreAccount) playStoreTab else memberPressTab,
            playStoreTabFlow = if (hasPlayStoreAccount && playStoreReady) playStoreTab else null,
            memberPressTabFlow = if (isEcommerceEnabled && statusLoaded) memberPressTab else null
        )
    }

    /**
     * Carries the tab flow the user picked. Later picks replace earlier ones because the flow is
     * flattened to the latest.
     */
    private val tabSelections = EventFlow<Flow<PaywallState.Tab>>()

    // Falls back to the default tab until the user picks one
    private val selectedTab: LiveValue<PaywallState.Tab> = viewModelScope.toLiveValue(
        combine(
            FlattenLatest<PaywallState.Tab?>(tabSelections).onStart { emit(null) },
            tabs
        ) { selection, currentTabs ->
            selection ?: currentTabs.defaultTabFlow?.first()
        }
    ).values().distinctUntilChanged().toLiveValue(true)

    /**
     * Restarts the visual model collection for each new screen, dropping the previous screen's
     * flow.
     */
    private val visualModelState = screenState.transformLatest { emitAll(visualModelFlow(it)) }

    private val messageFlow = MessageFlow(statusUseCase(), this)

    private val productFlow = ProductFlow(screenState)

    /**
     * A missing tab becomes a single null emission instead of an empty flow. This matters because
     * combine waits for every source to emit once, so an empty flow would hold back the whole
     * state.
     */
    private val paywallState: Flow<PaywallState> = combine(
        screenState,
        tabs.transformLatest { emitAll(it.playStoreTabFlow ?: flowOf(null)) },
        tabs.transformLatest { emitAll(it.memberPressTabFlow ?: flowOf(null)) },
        selectedTab
    ) { screen, playStore, memberPress, selected ->
        PaywallState(screen, playStore, memberPress, selected)
    }

    override fun isRestoreVisible(): Flow<Boolean> {
        return restoreVisible
    }

    override fun isLoginAvailable(): Flow<Boolean> {
        return loginAvailable
    }

    /**
     * Selecting replays the shared memberPressTab flow, so the selection follows later view style
     * changes.
     */
    override fun selectMemberPressTab() {
        tabSelections.emit(memberPressTab)
    }

    override fun clickHelp() {
        // Reads the current screen's help link once. A null link opens nothing.
        openLink { screenState.map { it.links().help }.firstOrNull() }
    }

    override fun message(): MessageFlow {
        return messageFlow
    }

    override fun isDismissible(): Flow<Boolean> {
        return dismissible
    }

    override fun visualModel(): Flow<VisualModel> {
        return visualModelState
    }

    override fun screen(): StateFlow<PaywallScene.Screen> {
        return screenState
    }

    override fun viewStyle(): Flow<MemberPressViewStyle> {
        return viewStyleFlow
    }

    override fun clickTermsAndConditions() {
        openLink { screenState.map { it.links().termsAndConditions }.firstOrNull() }
    }

    override fun saveState(): Parcelable {
        // Only the class of the selected tab is saved, not its contents. The tab is null when none
        // has been resolved yet.
        val tab = selectedTab.current()
        return viewModelState.copy(selectedTabClass = tab?.javaClass)
    }

    override fun effects(): Flow<PaywallEffect> {
        return effectFlow
    }

    override fun showMemberPressTab() {
        tabSelections.emit(memberPressTab)
    }

    override fun errors(): Flow<Throwable> {
        return errorFlow
    }

    override fun backgroundLink(): Flow<Link> {
        return backgroundLinkFlow
    }

    override fun isEcommerceEnabled(): LiveValue<Boolean> {
        return ecommerceEnabled
    }

    override fun state(): Flow<PaywallState> {
        return paywallState
    }

    override fun clickCancel() {
        viewModelScope.launch {
            // Only tabbed screens can intercept cancel; single mode goes straight to navigation.
            when (screenState.first().mode()) {
                is PaywallScene.Mode.Tabbed -> {
                    // Leaving the MemberPress tab goes back to the Play Store tab first
                    if (selectedTab.first() is PaywallState.Tab.MemberPress && tabs.first().playStoreTabFlow != null) {
                        tabSelections.emit(playStoreTab)
                        return@launch
                    }
                }
                is PaywallScene.Mode.Single -> Unit
            }
            // Navigates back and then, if the extras carry a return target, opens its link.
            // listOfNotNull drops the missing step, leaving back alone.
            effectEvents.emit(
                PaywallEffect.NavigateEffect(
                    NavigationEvent.Chain(
                        listOfNotNull(
                            NavigationEvent.Back,
                            extras?.returnTarget?.link?.let { NavigationEvent.OpenLink(it) }
                        )
                    )
                )
            )
        }
    }

    override fun products(): ProductFlow {
        return productFlow
    }

    override fun clickPrivacyPolicy() {
        openLink { screenState.map { it.links().privacyPolicy }.firstOrNull() }
    }

    override fun clickLogin() {
        // Login is requested as a navigation effect; the login scene itself handles the rest.
        effectEvents.emit(PaywallEffect.NavigateEffect(NavigationEvent.OpenScene(LoginScene)))
    }

    override fun selectPlayStoreTab() {
        tabSelections.emit(playStoreTab)
    }

    // Resolves the link from the current screen and asks the UI to show it
    private inline fun openLink(noinline link: suspend () -> Link?) {
        viewModelScope.launch {
            link()?.let { effectEvents.emit(PaywallEffect.ViewLinkEffect(linkResolver.resolve(it))) }
        }
    }

    /**
     * Each flow is null when that tab is unavailable. defaultTabFlow points to the Play Store tab
     * when an account exists, even if that tab is not yet available.
     */
    data class Tabs(
        val defaultTabFlow: Flow<PaywallState.Tab>?,
        val playStoreTabFlow: Flow<PaywallState.Tab.PlayStore>?,
        val memberPressTabFlow: Flow<PaywallState.Tab.MemberPress>?
    )
}
