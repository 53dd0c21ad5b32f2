package effect.player

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.core.DispatchProvider
import app.di2.PaywallLinkKey
import app.di2.asLifecycleFlow
import app.flow.LiveValue
import app.flow3.toSharedFlow
import app.model.SubtitledLink
import app.network.DependencyFactory
import app.pool2.BoundedAllocator
import app.pool2.DynamicPool
import app.pool2.PoolClient
import app.settings3.ScreenActionHandler
import app.video.state.MediaResolver
import app.video.state.SuspendMediaLoader
import callback2.MusicPlayerModelLoader
import callbacks.FlowCallbacks
import handlers.ValueHandlers
import id.X_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import link.Link
import listeners.ValueListeners
import org.kodein.di.instance
import presentation.core.fragment.BareboneFragment
import presentation.widget.video.PlayerAction
import presentation.widget.video.PlayerCommand
import presentation.widget.video.PlayerState
import wellbeing.usage.ServiceProvider
import pelvorix.asset.serialization.launchOnLifecycle
import pelvorix.asset.serialization.observeLifecycle

class EffectPlayerFragment : BareboneFragment() {
    val effectPlayer: EffectPlayer by instance()

    val mediaSourceFactory: (SubtitledLink, Any?) -> T0.v_2 by instance(
        tag = PaywallLinkKey.MEDIA_SOURCE_FACTORY
    )

    val playerPool = DynamicPool<ExoPlayer>(
        BoundedAllocator(
            10,
            ReleasePlayerFunction,
            DispatchProvider(this, 12)
        )
    )

    val startedState = asLifecycleFlow(this)
        .flowOn(Dispatchers.Main)
        .map { it.isAtLeast(Lifecycle.State.STARTED) }
        .toSharedFlow(false)
    /**
     * Set and disposed by EffectChainObserver. It is null whenever no registration is held.
     */
    var effectChain: MusicPlayerModelLoader? = null

    /**
     * Eleven clients are built eagerly and never removed, so every lookup and registration always
     * has the same fixed set.
     */
    val clients = ArrayList<MusicPlayerClient>(11).also {
        repeat(11) { _ ->
            val musicPlayerClient = MusicPlayerClient()
            it.add(musicPlayerClient)
        }
    }

    inner class MusicPlayerClient : PoolClient<ExoPlayer>,
        MediaResolver<LinkHolder>,
        SuspendMediaLoader<LinkHolder> {

        var linkHolder: LinkHolder? = null
        private var player: ExoPlayer? = null

        val playerState =
            LiveValue<PlayerState<LinkHolder>>(PlayerState.Started.Idle(null))
        /**
         * Must stay above stateCodeFlow, whose initializer reads it.
         */
        val renderState =
            LiveValue<PlayerAction<LinkHolder>>(PlayerAction.Clear.create())
        var volume = 1f

        // 200 while starting, 100 once stopped, -1 when cleared
        val stateCodeFlow: Flow<Int> = R7.m_2.p(
            renderState.map { action ->
                when (action) {
                    is PlayerAction.Start -> 200
                    is PlayerAction.Stop -> 100
                    is PlayerAction.Clear -> -1
                }
            }
        )
        private val listener = object : Player.Listener {
            override fun H(reason: Int, playWhenReady: Boolean) {
                refreshState()
            }

            override fun J(playbackState: Int) {
                refreshState()
            }
        }

        private fun refreshState() {
            val player = this.player
            // With no player this falls back to false, which matches neither 1 nor 4. Playing is
            // also false then, so the client counts as inactive.
            val playbackState: Any = player?.i() ?: false
            val playing = player?.l() ?: false
            // Active unless the player is idle (1) or has ended (4)
            val active = playing && playbackState != 1 && playbackState != 4
            val holder = linkHolder
            // A playing player that reached state 4 turns the render action into Stop. This
            // happens only while that action still refers to the current holder, so a newer action
            // is never overwritten.
            if (playing && playbackState == 4 && holder != null) {
                if (renderState.value.media == holder) {
                    renderState.value = PlayerAction.Stop(holder)
                }
            }
            // Ready needs an active player and a holder. An active player without a holder reports
            // Playing with no media. An inactive one reports Playing with the holder.
            playerState.value =
                if (active && player != null) {
                    if (holder != null) {
                        PlayerState.Configured.Ready(player, holder)
                    } else PlayerState.Started.Playing(player, null)
                } else if (player != null) {
                    PlayerState.Started.Playing(player, holder)
                } else PlayerState.Started.Idle(null)
        }

        override fun setPlayer(given: ExoPlayer?) {
            // A new player resets the link and state and is stopped before use. Its listener is
            // attached before the old player's is removed, so the old player no longer refreshes
            // this client.
            if (player != given) {
                linkHolder = null
                playerState.value =
                    if (given != null) PlayerState.Started.Playing(
                        given,
                        null
                    ) else PlayerState.Started.Idle(null)
                val listener = listener
                if (given != null) {
                    given.stop()
                    given.m()
                    given.addListener(listener)
                }
                player?.removeListener(listener)
            }
            player = given
            // Volume is reapplied on every call, even when the player is unchanged.
            given?.k(volume)
        }

        override fun getPlayer() = player

        override fun resolve(
            stateFlow: LiveValue<PlayerAction<LinkHolder>>,
            actionFlow: Flow<PlayerState<LinkHolder>>
        ): Flow<PlayerCommand<LinkHolder>> {
            return flowCombiner.resolve(stateFlow, actionFlow)
        }

        override fun getIndexFlow(): Flow<Int> {
            return stateCodeFlow
        }

        override suspend fun load(stateFlow: Flow<PlayerCommand<LinkHolder>>) =
            actionCollector.load(stateFlow)

        fun createLifecycleJob(
            scope: CoroutineScope,
            commands: Flow<PlayerCommand<LinkHolder>>
        ): Job = scope.launch {
            load(commands)
        }

        private val flowCombiner = PlayerFlowCombiner()

        inner class PlayerFlowCombiner : MediaResolver<LinkHolder> {
            override fun resolve(
                stateFlow: LiveValue<PlayerAction<LinkHolder>>,
                actionFlow: Flow<PlayerState<LinkHolder>>
            ): Flow<PlayerCommand<LinkHolder>> {
                // Emits a command whenever either the render action or the player state changes.
                return X_2(
                    combine(
                        stateFlow,
                        actionFlow,
                        PlayerCommandMapper(true, null)
                    )
                )
            }

        }

        val actionCollector = run {
            val playerProvider = DependencyFactory(this, 6)
            val actionHandler = ScreenActionHandler(this, 2)
            PlayerActionCollector(
                playerProvider,
                actionHandler,
                actionHandler,
                ServiceProvider(3),
                actionHandler
            )
        }

        inner class PlayerActionCollector(
            private val playerProvider: Function0<*>,
            private val onMediaChanged: Function2<*, *, *>,
            private val onMediaReplaced: Function2<*, *, *>,
            private val getCurrentIndex: Function0<*>,
            private val onIndexChanged: Function2<*, *, *>
        ) :
            SuspendMediaLoader<LinkHolder> {

            override suspend fun load(stateFlow: Flow<PlayerCommand<LinkHolder>>) {
                val actionFlow = R7.m_2.p(stateFlow)
                actionFlow.collect(
                    PlayerStateCollector(
                        playerProvider,
                        onMediaChanged,
                        onMediaReplaced,
                        getCurrentIndex,
                        onIndexChanged
                    )
                )
            }
        }
    }

    /**
     * Equality includes key, so two holders for the same link differ. The key also orders holders
     * by age: smaller is older.
     */
    data class LinkHolder(val link: Link, val key: Long = System.nanoTime())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Keeps the pool and clients across configuration changes instead of rebuilding them.
         */
        retainInstance = true
        observeLifecycle(
            effectPlayer.playerStateFlow,
            Lifecycle.State.CREATED,
            FlowCallbacks(this, 15)
        )
        observeLifecycle(
            effectPlayer.linkFlow,
            Lifecycle.State.CREATED,
            ValueHandlers(this, 18)
        )
        observeLifecycle(
            effectPlayer.volumeFlow,
            Lifecycle.State.CREATED,
            ValueListeners(this, 18)
        )
        /**
         * Each client gets its own loading job, fed by its render actions combined with its player
         * state.
         */
        for (client in clients) {
            launchOnLifecycle(Lifecycle.State.CREATED) {
                client.createLifecycleJob(
                    this,
                    client.resolve(client.renderState, client.playerState)
                )
            }
        }
    }

    init {
        // Added in the constructor so the observer sees every lifecycle event from the start.
        lifecycle.addObserver(EffectChainObserver(this))
    }

    fun findClientForLink(link: Link): MusicPlayerClient? {
        // Prefer a client already playing this link, unless it is being started.
        var client: MusicPlayerClient? =
            clients.firstOrNull {
                (it.playerState.value as? PlayerState.Started.Playing<LinkHolder>)?.media?.link == link &&
                    it.renderState.value !is PlayerAction.Start
            }
        if (client == null) {
            // Fall back to the free client holding the oldest link
            client = clients.asSequence()
                .filter { it.renderState.value !is PlayerAction.Start }
                .minByOrNull { it.playerState.value.media?.key ?: 0L }
        }
        return client
    }

}
