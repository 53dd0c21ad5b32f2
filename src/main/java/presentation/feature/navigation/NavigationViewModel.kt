/*
 * Runs app navigation around a NavigationCore whose reducer applies each NavigationOp to the back
 * stack and holds back stacks that newly require the parental gate until a pushed GartaLio entry
 * is passed. Each GartaLio entry gets a fresh key, and a ParentalGateResultHandler registered
 * under that key through an actor carries the ops to run when the gate is passed or dismissed. Ops
 * reach the core through its pendingOps channel, either ready or as PendingOp.Async computations
 * that produce an op when run. A second pipeline combines releases, deeplinks and navigation
 * states into route chains that the core navigates to. reset either rebuilds the stack from the
 * loader screen or checks the gate again, depending on the time away. The core is built in the
 * first init block, so properties that read its flows are declared after that block.
 */
package presentation.feature.navigation

import android.os.Bundle
import android.os.Parcelable
import arrow.core.Either
import base.BaseViewModel
import base.StateOwner
import bridge.firstIo
import command.NavigationCommand
import config.NavigationConfig
import deeplink2.Deeplink
import deeplink2.DeeplinkManager
import app.io.attempt
import app.io.flatTap
import effect.handleError
import effect.io
import app.io.ioEffect
import app.io.map
import entries.isOverlay
import entries.requiresParentalGate
import extensions.isTrue
import flows.GetLoaderScreenFlow
import flows.flatMapIo
import flows.mapIo
import flows.memoize
import gate.ParentalGateResultHandler
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import link.ScreenLink
import message.Message
import message.MessageInSink
import model.IntroScreen
import model.LinkSet
import app.model.LoaderScreen
import model.ScreenModel
import model.TextTemplate
import onboarding.OnboardingIntroScreen
import onboarding.OnboardingScreen
import ops.findInChain
import gartalio.GartaLioScreen
import player.PlayerArgs
import player.PlayerConfig
import player.PlayerSource
import repository.AssetsRepository
import repository.LinkRepository
import repository.SettingsRepository
import repository.VariableRepository
import state.BackStackEntry
import state.EntryKey
import state.NavigationState
import state.SavedNavigationState
import template.TemplateResolver
import usecase.ContentAvailableUseCase
import usecase.PlaylistIsEmptyFlowUseCase
import domain.usecase.media.ReleaseStateFlowUseCase
import util.LogTag
import util.cached
import util.foldAsList
import util.log
import util.offer
import app.variable.VariableScope
import galtevio.VisualModelFlow
import java.util.UUID

/**
 * Most public members forward to core. This class adds the reducer policy, deeplink routing, reset
 * handling and the loader screen's transition definitions.
 */
class NavigationViewModelImpl(
    private val messageInSink: MessageInSink,
    navigationMts: NavigationMts,
    visualModelFlow: VisualModelFlow,
    assetsRepository: AssetsRepository,
    linkRepository: LinkRepository,
    settingsRepository: SettingsRepository,
    variableRepository: VariableRepository,
    contentAvailableUseCase: ContentAvailableUseCase,
    releaseStateFlowUseCase: ReleaseStateFlowUseCase,
    playlistIsEmptyFlowUseCase: PlaylistIsEmptyFlowUseCase,
    private val deeplinkManager: DeeplinkManager,
    private val templateResolver: TemplateResolver,
    private val variableScope: VariableScope,
    getLoaderScreenFlow: GetLoaderScreenFlow,
    private val getGartaLioScreenLink: () -> ScreenLink,
    private val getPlayerScreenLink: () -> ScreenLink,
    private val getPaywallScreenLink: () -> ScreenLink,
    private val getScreenModelIo: (ScreenLink) -> suspend () -> ScreenModel,
    dispatchers: SavedNavigationState?
) : BaseViewModel(messageInSink), StateOwner, NavigationViewModel {

    /**
     * Constructor parameters are kept as properties. navigationMts is stored as navigationTarget,
     * and the init block and the actor use the parameter itself.
     */
    private val navigationTarget: NavigationMts = navigationMts
    private val visualModelFlow: VisualModelFlow = visualModelFlow
    private val assetsRepository: AssetsRepository = assetsRepository
    private val linkRepository: LinkRepository = linkRepository
    private val settingsRepository: SettingsRepository = settingsRepository
    private val variableRepository: VariableRepository = variableRepository
    private val playlistIsEmptyFlowUseCase: PlaylistIsEmptyFlowUseCase = playlistIsEmptyFlowUseCase

    /**
     * Cached view of the offline-mode setting. The reducer reads its first value to decide what an
     * emptied back stack does, and isBackButtonVisible ORs it with core.canGoBack.
     */
    private val backButtonVisibleState =
        cached(settingsRepository.offlineMode(), false)

    private val interceptor = OpInterceptor(NavigationViewModelActions(this, 0))

    /**
     * Actor that owns the entry registry. redirectThroughGartaLio offers Register commands to it,
     * binding a result handler to a gate entry's key, and the buffered channel lets these commands
     * queue while the actor is busy.
     */
    private val definitionDeferred =
        scope.actor(capacity = Channel.BUFFERED, block = EntryRegistryActor(navigationMts, null))

    /**
     * Assigned in the first init block. Kotlin runs initializers in declaration order, so
     * isBackButtonVisible and the deeplink init block must stay below that block.
     */
    private val core: NavigationCore

    init {
        val contentAvailable = contentAvailableUseCase()
        log(LogTag.NAVIGATION, "[VM] Checked for the content availability; available=$contentAvailable")
        // Saved state is restored only when content is available. Otherwise the core starts
        // without initial state.
        val initialState = if (contentAvailable) dispatchers else null

        core = NavigationCore(
            NavigationConfig(4),
            reducer@{ op: NavigationOp, state: NavigationState ->
                val gatePassed = findInChain(op, GartaLioPassedOp::class) != null
                // A GartaLioPassedOp anywhere in the op's parent chain marks the gate as passed. A
                // ResetOp in the chain receives that flag through its block; any other op just
                // applies itself to the current stack.
                val resetOp = findInChain(op, ResetOp::class)
                val backStack = resetOp?.block?.invoke(state.backStack, gatePassed)
                    ?: op.apply(state.backStack)

                if (backStack.isNotEmpty()) {
                    // a screen behind the parental gate is only entered through the gate
                    if (!gatePassed && isGartaLioRequired(backStack) && !isGartaLioRequired(state.backStack)) {
                        // The computed stack is captured and applied as-is once the gate is
                        // passed. Until then the reducer returns the old stack.
                        val opDeferred = NavigationOp.Transform { backStack }
                        redirectThroughGartaLio(PendingOp.Ready(opDeferred), null)
                        return@reducer state.backStack
                    }
                    return@reducer backStack
                }

                // Outside offline mode an emptied stack is returned as it is.
                if (!backButtonVisibleState.first()) {
                    return@reducer backStack
                }

                // Offline with an emptied stack: leaving is allowed when the gate setting is off
                // or the gate was passed. Otherwise the current stack stays and a gate is pushed.
                // Its onPassed op, when run, builds the loader back stack, sets loader-shown to
                // false and replaces the stack with it.
                val outBackStack = flatMapIo(
                    mapIo(firstIo(settingsRepository.gartaLioEnabled())) { enabled -> !enabled || gatePassed }
                ) { canLeave ->
                    if (canLeave) {
                        io { backStack }
                    } else {
                        io { state.backStack }.flatTap {
                            ioEffect {
                                val opIo = loaderBackStackIo().map { loaderBackStack ->
                                    pendingOf(NavigationOp.Transform { loaderBackStack })
                                }
                                redirectThroughGartaLio(
                                    PendingOp.Async(opIo.flatTap { settingsRepository.setLoaderShown(false) }),
                                    null
                                )
                            }
                        }
                    }
                }

                // A failure while reading the setting or redirecting keeps the current stack.
                outBackStack.handleError { state.backStack }()
            },
            scope,
            variableRepository,
            navigationMts,
            interceptor,
            initialState
        )
    }

    /**
     * Cached loader screen. It feeds the transition definitions and, through loaderBackStackIo,
     * the reset and reducer paths.
     */
    private val loaderScreenState = cached(getLoaderScreenFlow(), false)

    /**
     * transformLatest cancels the running collection when a new distinct transition config
     * arrives, so definitions for an old config stop emitting.
     */
    private val transitionDefinitionFlow = loaderScreenState
        .mapNotNull { it.orNull()?.transitions }
        .distinctUntilChanged()
        .transformLatest { config ->
            val definitions = config.specs.map { visualModelFlow(it) }.foldAsList()
            // Leaves early if a newer config has already cancelled this block.
            currentCoroutineContext().ensureActive()
            definitions.collect(TransitionDefinitionsCollector(this, config))
        }

    /**
     * The button shows when the core can go back or offline mode is on.
     */
    private val isBackButtonVisible = combine(core.canGoBack, backButtonVisibleState) { canGoBack, alwaysVisible ->
        canGoBack || alwaysVisible
    }

    /**
     * Set only when a deeplink chain navigates. reset compares against it so that a fresh deeplink
     * route is not overwritten.
     */
    private var lastNavigationTime: Instant = Clock.System.now()

    init {
        val deeplinkFlow = deeplinkManager.deeplinks()
        log(LogTag.DEEPLINK, "manager " + System.identityHashCode(deeplinkManager))

        // Re-evaluated whenever releases, the deeplink state or the navigation state emits. Null
        // results are filtered out, so only a built chain navigates.
        combine(releaseStateFlowUseCase.releases, deeplinkFlow, core.states) deeplinks@{ releases, deeplinkState, state ->
            // deeplinks wait until the intro and onboarding screens are gone
            if (state.backStack.any {
                    it.screen is IntroScreen || it.screen is OnboardingScreen || it.screen is OnboardingIntroScreen
                }
            ) {
                return@deeplinks null
            }
            if (state.backStack.isEmpty()) {
                return@deeplinks null
            }
            if (releases.isEmpty()) {
                return@deeplinks null
            }

            val routes = ArrayList<Route>()
            val offlineMode = settingsRepository.offlineMode().first()
            val deeplink = deeplinkState?.deeplink()?.orNull()
            val groupId = deeplink?.linkGroupId()

            // Group routes are built only when online. If loading the link set fails, there is no
            // group and no group routes.
            if (!offlineMode && groupId != null) {
                val linkSet = attempt(assetsRepository.linkSet(linkRepository.deeplinkGroupsLink()))().getOrNull()
                val group = linkSet?.groups?.firstOrNull { it.id == groupId }
                if (group != null && group.items.isNotEmpty()) {
                    // If reading the empty-playlist flags fails, every playlist counts as
                    // non-empty.
                    val emptyPlaylists = when (val result = attempt(firstIo(playlistIsEmptyFlowUseCase()))()) {
                        is Either.Right -> result.value
                        is Either.Left -> emptyMap()
                    }
                    for (item in group.items) {
                        val playlistId = item.playlistId
                        // Items whose playlist is flagged empty are skipped. A missing flag keeps
                        // the item.
                        if (playlistId != null && isTrue(emptyPlaylists[playlistId])) {
                            continue
                        }
                        // Root is added once, before the first kept item. Two kept items give
                        // [Root, Link, Link]; a group whose items are all skipped adds nothing.
                        if (routes.isEmpty()) {
                            routes.add(Route.Root)
                        }
                        val arguments = Bundle()
                        if (playlistId != null) {
                            arguments.putParcelable("playlistId", playlistId)
                        }
                        when (val target = item.target) {
                            is LinkSet.Item.Target.Episode -> target.id?.let { arguments.putString("itemId", it) }
                            is LinkSet.Item.Target.Release -> target.id?.let { arguments.putString("itemId", it) }
                            null -> Unit
                        }
                        routes.add(Route.Link(item.link, Route.Options(arguments = arguments)))
                    }
                }
            }

            // Screen deeplinks add no route of their own. Offline, they show an error and drop the
            // whole chain, group routes included.
            when (deeplink) {
                is Deeplink.Screen -> if (offlineMode) {
                    showMessage(Message.Type.ERROR, TextTemplate("[Deeplink.episodeNotAvailableOffline]"))
                    return@deeplinks null
                }

                is Deeplink.Episode -> {
                    val ref = deeplink.ref
                    // Releases are pairs, and the first one whose slug or id equals the ref is
                    // used.
                    val match = releases.firstOrNull { (release, _) ->
                        when (ref) {
                            is Deeplink.Episode.Ref.BySlug -> release.slug == ref.value
                            is Deeplink.Episode.Ref.ById -> release.id == ref.value
                        }
                    }
                    if (match == null) {
                        showMessage(Message.Type.ERROR, TextTemplate("[Deeplink.episodeNotAvailable]"))
                        return@deeplinks null
                    }
                    // Download status comes from the first element of the matched pair's second
                    // value.
                    val isDownloaded = match.second.first().isDownloaded
                    if (offlineMode && !isDownloaded) {
                        showMessage(Message.Type.ERROR, TextTemplate("[Deeplink.episodeNotAvailableOffline]"))
                        return@deeplinks null
                    }
                    val releaseId = match.first.id
                    // The player queue holds only this release, and the route is passed the SINGLE
                    // launch mode.
                    val playerArgs = PlayerArgs(
                        PlayerConfig(PlayerSource(releaseId)),
                        PlayerArgs.Queue.Releases(null, listOf(releaseId))
                    )
                    routes.add(
                        Route.Link(
                            getPlayerScreenLink(),
                            Route.Options(launchMode = Route.LaunchMode.SINGLE, arguments = playerArgs)
                        )
                    )
                }

                null -> Unit
            }

            // Example: an online Episode deeplink with no group gives Chain([Link(player)]), with
            // no Root before it.
            if (routes.isNotEmpty()) Route.Chain(routes) else null
        }
            .filterNotNull()
            .onEach { routes ->
                lastNavigationTime = Clock.System.now()
                // Navigates with NavigationCondition.Always after stamping lastNavigationTime,
                // which opens reset's two-second window.
                core.navigate(NavigationRequest(null, routes), NavigationCondition.Always)
            }
            .launchIn(scope)
    }

    /**
     * Whether the topmost entry that is neither a loader nor an overlay requires the parental gate.
     */
    private fun isGartaLioRequired(backStack: PersistentList<BackStackEntry>): Boolean {
        // Example: [Home, Gated, LoaderOverlay] picks Gated and returns true. A gated entry is
        // picked even if it is a loader or an overlay. An empty stack, or one holding only
        // non-gated loaders and overlays, returns false.
        val entry = backStack.lastOrNull {
            (it.screen !is LoaderScreen && !it.isOverlay()) || it.requiresParentalGate()
        }
        return entry?.requiresParentalGate() == true
    }

    private suspend fun showMessage(type: Message.Type, template: TextTemplate) {
        // Only the first resolved text is used, and it is sent through the message sink with the
        // given type.
        val text = templateResolver.resolve(template, variableScope).first()
        messageInSink.send(Message(type, text))
    }

    override fun reset(elapsedMillis: Long) {
        // after more than an hour away the back stack is rebuilt from the loader screen
        if (elapsedMillis > 3600000L) {
            val loaderBackStack = loaderBackStackIo()
            // The two-second check runs once the loader stack has been built, not when reset is
            // called. A deeplink that navigated during the build therefore keeps its stack,
            // because the transform returns the stack unchanged.
            submit(PendingOp.Async(loaderBackStack.map { backStack ->
                // a navigation in the last two seconds keeps the current back stack
                if ((Clock.System.now() - lastNavigationTime).inWholeMilliseconds <= 2000L) {
                    pendingOf(NavigationOp.Transform { it })
                } else {
                    pendingOf(NavigationOp.Transform { backStack })
                }
            }))
            return
        }
        // Short absence: ResetOp leaves the stack as it is. Run by the reducer with its gatePassed
        // flag, it pushes the gate when the trailing loader, overlay and gated entries include a
        // gated one and no GartaLio screen. Example: [Home, Gated] has tail [Gated], so the gate
        // is pushed with no onPassed op and Keep on dismiss.
        val op = ResetOp { backStack, gatePassed ->
            val tail = backStack.takeLastWhile {
                it.screen is LoaderScreen || it.isOverlay() || it.requiresParentalGate()
            }
            if (tail.any { it.requiresParentalGate() } &&
                tail.none { it.screen is GartaLioScreen } &&
                !gatePassed
            ) {
                redirectThroughGartaLio(null, PendingOp.Ready(NavigationOp.Keep))
            }
            backStack
        }
        submit(PendingOp.Ready(op))
    }

    override fun transitionDefinitions() = transitionDefinitionFlow

    /**
     * Returns a deferred computation, and nothing loads until it is invoked. The loader screen's
     * first value is memoized, so it is read once per returned computation, then turned into a
     * link, a screen model and a back stack.
     */
    private fun loaderBackStackIo(): suspend () -> PersistentList<BackStackEntry> {
        val loaderScreenIo = memoize(firstIo(loaderScreenState))
        val screenModelIo = flatMapIo(LoaderScreenLinkIo(loaderScreenIo, null), getScreenModelIo)
        return LoaderBackStackIo(screenModelIo, null)
    }

    private fun submit(op: PendingOp) {
        // Ops from reset and from the gate redirect enter the core here. Deeplink chains go
        // through core.navigate instead.
        offer(core.pendingOps, op)
    }

    private fun redirectThroughGartaLio(onPassed: PendingOp?, onDismissed: PendingOp?) {
        // The handler is registered under a new random key before the entry exists. The entry
        // built below reuses that key, so the gate's result can be matched to onPassed or
        // onDismissed, either of which may be null.
        val key = EntryKey(UUID.randomUUID().toString())
        offer(
            definitionDeferred,
            EntryRegistryCommand.Register(key, ParentalGateResultHandler(onPassed, onDismissed, this, 2))
        )
        val screenModelIo = getScreenModelIo(getGartaLioScreenLink())
        // The GartaLio screen model loads asynchronously, and the push happens when the core runs
        // this Async op.
        val wrapperOpDeferred = screenModelIo.map { model ->
            val entry = BackStackEntry(key, model)
            PendingOp.Ready(NavigationOp.Transform { backStack ->
                // the gate is not put on top of another gate
                if (backStack.lastOrNull()?.screen !is GartaLioScreen) backStack.add(entry) else backStack
            })
        }
        submit(PendingOp.Async(wrapperOpDeferred))
    }

    /**
     * The remaining overrides forward to core unchanged.
     */
    override fun navigate(request: NavigationRequest, condition: NavigationCondition) =
        core.navigate(request, condition)

    override fun saveState(): Parcelable =
        core.saveState()

    override fun deliverResult(requestKey: String, key: EntryKey, result: Any?) =
        core.deliverResult(requestKey, key, result)

    override fun states(): Flow<NavigationState> =
        core.states

    override fun commands(): Flow<NavigationCommand> =
        core.commands

    override fun getState(): NavigationState =
        core.getState()

    override fun backButtonVisibility(): Flow<Boolean> =
        isBackButtonVisible

    /**
     * The reducer finds this op in the chain and calls block with the real gatePassed flag. apply
     * passes false for callers that apply the op directly.
     */
    class ResetOp(
        val block: suspend (PersistentList<BackStackEntry>, Boolean) -> PersistentList<BackStackEntry>
    ) : NavigationOp {
        override suspend fun apply(backStack: PersistentList<BackStackEntry>): PersistentList<BackStackEntry> =
            block(backStack, false)
    }

    /**
     * Wrapping an op in this marks it as following a passed gate. apply delegates, and parent
     * exposes the wrapped op, so findInChain can walk past this wrapper, for example to a ResetOp
     * inside it.
     */
    class GartaLioPassedOp(op: NavigationOp) : NavigationOpWrapper {
        private val delegate = NavigationOpWrapper.Default(op)

        override suspend fun apply(backStack: PersistentList<BackStackEntry>): PersistentList<BackStackEntry> =
            delegate.apply(backStack)

        override val parent: NavigationOp
            get() = delegate.op
    }
}
