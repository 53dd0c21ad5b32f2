package presentation.feature.navigation

import app.io.attempt
import app.media.Consumable
import app.model.LinkHolder
import app.model.SingletonParcelable
import app.splash.EmptyMarker
import app.splash.SplashScreen
import app.viewmodel.CoreViewModel
import app.web.WebScreen
import app.navigation2.TalmeNoScreenLink
import app.ui.support.GartaLioMessage
import app.ui.support.TestResult
import java.util.UUID
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import navigation.NavigationBackStackEntry
import deeplink2.Deeplink
import domain.repository.DeviceStateRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import link.Link
import model.TransitionSettings.TransitionSpec
import navigation.BackStack
import navigation.NavigationReceiverId
import navigation.NavigationStateParcelable
import onboarding3.OnboardingScreenLink

/**
 * The navigation host's view model as NavigationFragment reads it: the back stack to show, the web
 * pages to open, the screen transitions to play, and how long the app was paused.
 */
interface NavigationViewModel : NavigationView {
    val navigationState: Flow<BackStack>

    val webScreens: Flow<WebScreen>

    val transitions: Flow<TransitionSpec>

    fun onResumeAfterPause(elapsedMillis: Long)
}

/**
 * The navigation host's view model over [NavigationCoreImpl]. With no saved back stack the core
 * starts from [firstScreen] (the splash); the links that screens open are resolved by
 * [screenModelIo], and the variables that an op carries are written to [variableRepository]. A detected deep link
 * ([deeplinks]) opens what [deeplinkNavigation] makes of it.
 */
class NavigationCoreViewModel(
    variableRepository: DeviceStateRepository,
    private val firstScreen: suspend () -> LinkHolder,
    screenModelIo: (Link, NavigationEvent.NavigationOptions) -> (suspend () -> LinkHolder),
    override val transitions: Flow<TransitionSpec>,
    savedState: NavigationStateParcelable?,
    deeplinks: Flow<Consumable<Deeplink>?> = emptyFlow(),
    deeplinkNavigation: suspend (Deeplink) -> NavigationEvent? = { null },
    private val gateLink: (() -> Link)? = null,
) : CoreViewModel(), NavigationViewModel {

    val messageHub: MessageHub = DefaultMessageHub()

    private val core = NavigationCoreImpl(
        ::firstScreenOp,
        { op, backStack -> throughGate(op, backStack.backStack) },
        flowProvider,
        variableRepository,
        messageHub,
        NavigationIntentMapping(screenModelIo),
        savedState,
    )

    override val navigationState: Flow<BackStack>
        get() = core.getStateFlow()

    override val webScreens: Flow<WebScreen>
        get() = core.getModelFlow()

    init {
        // A deep link waits until the start has handed on from the loader, the splash (and its error dialog) and the
        // onboarding (the top screen is none of them); then it is consumed once. A failure to read what it opens opens nothing.
        combine(deeplinks.filterNotNull(), core.getStateFlow()) { deeplink, backStack ->
            val top = backStack.backStack.lastOrNull()?.model
            deeplink.takeIf { top != null && top !is SingletonParcelable && top !is SplashScreen && top !is EmptyMarker &&
                top !is OnboardingScreenLink }
        }
            .filterNotNull()
            .onEach { consumable ->
                val deeplink = consumable.consume().getOrNull() ?: return@onEach
                val event = attempt { deeplinkNavigation(deeplink) }().getOrNull() ?: return@onEach
                core.submitCondition(NavigationIntentPackage(null, event), BackStackCondition.AlwaysMatch)
            }
            .launchIn(flowProvider)
    }

    /** The op the gate let through. */
    private var gatePassed: NavigationOp? = null

    /**
     * A screen behind the parental gate (the parental area) is only entered through the gate ([gateLink]): the op
     * waits, the gate opens, and a right answer runs the op; a wrong one drops it.
     */
    private suspend fun throughGate(op: NavigationOp, stack: PersistentList<NavigationBackStackEntry>): PersistentList<NavigationBackStackEntry> {
        val next = op.apply(stack)
        fun gated(entries: List<NavigationBackStackEntry>) = entries.any { it.model is TalmeNoScreenLink }
        val link = gateLink
        if (link == null || op === gatePassed || !gated(next) || gated(stack)) return next
        val receiver = NavigationReceiverId(UUID.randomUUID().toString())
        flowProvider.launch {
            val answer = messageHub.channel.first { it.receiverId == receiver && it.value is GartaLioMessage }.value
            if (answer == GartaLioMessage(TestResult.PassedResult.instance)) {
                core.effectJob.send(NavigationOpDeferred.ImmediateDeferred(NavigationOp.ManualOp { op.apply(it) }.also { gatePassed = it }))
            }
        }
        core.submitCondition(
            NavigationIntentPackage(null, NavigationEvent.OfflineModeNavigationAction(link(), NavigationEvent.NavigationOptions(receiverId = receiver))),
            BackStackCondition.AlwaysMatch,
        )
        return stack
    }

    /** A back stack that holds only the first screen. */
    private fun firstScreenOp(): NavigationOpDeferred = NavigationOpDeferred.SuspendedDeferred {
        val backStack = SplashBackStackMapper(firstScreen).map()
        NavigationOpDeferred.ImmediateDeferred(NavigationOp.ManualOp { backStack })
    }

    /** After more than an hour away the back stack starts again from the first screen. */
    override fun onResumeAfterPause(elapsedMillis: Long) {
        if (elapsedMillis > 3600000L) {
            core.effectJob.trySend(firstScreenOp())
        }
    }

    override fun getLoadedFlow(): Flow<Boolean> = core.getLoadedFlow()

    override fun getModelFlow(): Flow<WebScreen> = core.getModelFlow()

    override fun getBackStack(): BackStack? = core.getBackStack()

    override fun getStateFlow(): Flow<BackStack> = core.getStateFlow()

    override fun sendMessage(id: String, receiverId: NavigationReceiverId, value: Any?) =
        core.sendMessage(id, receiverId, value)

    override fun submitCondition(intent: NavigationIntentPackage, cond: BackStackCondition) =
        core.submitCondition(intent, cond)

    override fun getState(): NavigationStateParcelable = core.getState()
}
