/*
 * Plays short effect links on eleven clients, each borrowing an ExoPlayer from a pool.
 * EffectPlayer flows drive playLink, stopLink and setVolume, which write each client's
 * renderState. A per-client job combines that with playerState into PlayerCommands and hands them
 * to PlayerStateCollector, with prepare as every media callback. setPlayer swaps and resets a
 * client's player, and the player listener feeds playback changes back through refreshState, which
 * can turn a finished Start into Stop. Client choice prefers a free client whose state is Playing
 * the same link, else the free one with the oldest link key.
 */
package effect.player

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import app.di2.PaywallLinkKey
import app.flow.LiveValue
import app.flow3.toSharedFlow
import app.model.SubtitledLink
import app.pool2.BoundedAllocator
import app.pool2.DynamicPool
import app.pool2.PoolClient
import app.video.state.MediaResolver
import app.video.state.SuspendMediaLoader
import callback2.MusicPlayerModelLoader
import exoplayer.config.ExoPlayerConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import link.Link
import org.kodein.di.direct
import org.kodein.di.instance
import presentation.core.fragment.BareboneFragment
import presentation.util.asLifecycleFlow
import presentation.widget.video.PlayerAction
import presentation.widget.video.PlayerCommand
import presentation.widget.video.PlayerState
import timber.log.Timber

class EffectPlayerFragment : BareboneFragment() {
    val effectPlayer: EffectPlayer by instance()

    /**
     * Builds the MediaSource for each link in prepare, which always passes null as the second
     * argument.
     */
    val mediaSourceFactory: (SubtitledLink, Any?) -> MediaSource by instance(
        tag = PaywallLinkKey.MEDIA_SOURCE_FACTORY
    )

    /**
     * Each player comes from the DI container with ExoPlayerConfiguration(null, false);
     * EffectChainObserver registers every client with this pool.
     */
    val playerPool = DynamicPool<ExoPlayer>(
        BoundedAllocator(
            10,
            ReleasePlayerFunction
        ) { di.direct.instance<ExoPlayerConfiguration, ExoPlayer>(arg = ExoPlayerConfiguration(null, false)) }
    )

    /**
     * Emits whether the lifecycle is at least STARTED, with lifecycle states read on the main
     * dispatcher.
     */
    val startedState = asLifecycleFlow()
        .flowOn(Dispatchers.Main)
        .map { it.isAtLeast(Lifecycle.State.STARTED) }
        .toSharedFlow(false)
    /**
     * Owned by EffectChainObserver: set to the combined registration of all clients while CREATED,
     * disposed and nulled below it.
     */
    var effectChain: MusicPlayerModelLoader? = null

    /**
     * The set never changes, so when all eleven clients hold a Start action, playLink drops the
     * new link.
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

        val fragment get() = this@EffectPlayerFragment
        /**
         * The holder last loaded into the player; setPlayer clears it on a player change so state
         * never pairs a new player with old media.
         */
        var linkHolder: LinkHolder? = null
        private var player: ExoPlayer? = null

        val playerState =
            LiveValue<PlayerState<LinkHolder>>(PlayerState.Started.Idle(null))
        /**
         * Starts as Clear and is written by playLink, stopLink, and refreshState when playback
         * ends.
         */
        val renderState =
            LiveValue<PlayerAction<LinkHolder>>(PlayerAction.Clear.create())
        /**
         * Reapplied in setPlayer so a newly lent player takes the latest volume.
         */
        var volume = 1f

        // 200 while starting, 100 once stopped, -1 when cleared
        val stateCodeFlow: Flow<Int> =
            renderState.map { action ->
                when (action) {
                    is PlayerAction.Start -> 200
                    is PlayerAction.Stop -> 100
                    is PlayerAction.Clear -> -1
                }
            }.distinctUntilChanged()
        /**
         * A single instance, so setPlayer can remove the same object it added.
         */
        private val listener = object : Player.Listener {
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                refreshState()
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                refreshState()
            }
        }

        private fun refreshState() {
            val player = this.player
            // With no player this is false, which is never 1 or 4, but playing is then false too.
            val playbackState: Any = player?.playbackState ?: false
            val playing = player?.playWhenReady ?: false
            // Active unless the player is idle (1) or has ended (4)
            val active = playing && playbackState != 1 && playbackState != 4
            val holder = linkHolder
            // A Start that has played to its end becomes Stop. The check against renderState keeps
            // a newer Start for another holder from being overwritten. Example: renderState
            // Start(h), playWhenReady true, state 4, linkHolder h gives Stop(h).
            if (playing && playbackState == 4 && holder != null) {
                if (renderState.value.value == holder) {
                    renderState.value = PlayerAction.Stop(holder)
                }
            }
            // Active with a holder gives Ready; active without one, or inactive with a player,
            // gives Playing with the current holder; no player gives Idle.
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
            // Only a change of player resets the client: the holder is cleared, the new player is
            // stopped and emptied before the listener is attached, and the old player's listener
            // is removed.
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
                    given.clearMediaItems()
                    given.addListener(listener)
                }
                player?.removeListener(listener)
            }
            // Runs even when the same player is passed again, so volume is always reapplied.
            player = given
            given?.volume = volume
        }

        override fun getPlayer() = player

        override fun resolve(
            stateFlow: LiveValue<PlayerState<LinkHolder>>,
            actionFlow: Flow<PlayerAction<LinkHolder>>
        ): Flow<PlayerCommand<LinkHolder>> {
            // Delegates to flowCombiner; calls come after construction, so it is already
            // initialized.
            return flowCombiner.resolve(stateFlow, actionFlow)
        }

        /**
         * Each action kind maps to its own code, and repeated codes are dropped.
         */
        override val indexFlow: Flow<Int>
            get() = stateCodeFlow

        override suspend fun load(stateFlow: Flow<PlayerCommand<LinkHolder>>) =
            actionCollector.load(stateFlow)

        /**
         * Cancelling the returned Job stops collecting commands.
         */
        fun createLifecycleJob(
            scope: CoroutineScope,
            commands: Flow<PlayerCommand<LinkHolder>>
        ): Job = scope.launch {
            load(commands)
        }

        private val flowCombiner = PlayerFlowCombiner()

        inner class PlayerFlowCombiner : MediaResolver<LinkHolder> {
            override fun resolve(
                stateFlow: LiveValue<PlayerState<LinkHolder>>,
                actionFlow: Flow<PlayerAction<LinkHolder>>
            ): Flow<PlayerCommand<LinkHolder>> {
                // combine re-runs the mapper whenever either side emits, and null results are
                // dropped so only real commands reach the collector.
                return combine(
                    stateFlow,
                    actionFlow,
                    PlayerCommandMapper<LinkHolder>(true)
                ).filterNotNull()
            }

        }

        /** Loads [holder] into [target]; the holder is set first, so the listener reports it. */
        private fun prepare(target: Player, holder: LinkHolder) {
            linkHolder = holder
            (target as ExoPlayer).setMediaSource(mediaSourceFactory(SubtitledLink(holder.link), null), true)
            target.prepare()
        }

        /**
         * One prepare handler serves media change, replacement and index change, so each of these
         * commands reloads the holder. Repeat mode is always off. playerProvider reads player on
         * each call, so it follows setPlayer swaps.
         */
        val actionCollector = run {
            val playerProvider = { player }
            val actionHandler = { target: Player, holder: LinkHolder -> prepare(target, holder) }
            PlayerActionCollector(
                playerProvider,
                actionHandler,
                actionHandler,
                { Player.REPEAT_MODE_OFF },
                actionHandler
            )
        }

        inner class PlayerActionCollector(
            private val playerProvider: () -> Player?,
            private val onMediaChanged: (Player, LinkHolder) -> Unit,
            private val onMediaReplaced: (Player, LinkHolder) -> Unit,
            private val repeatModeProvider: () -> Int,
            private val onIndexChanged: (Player, LinkHolder) -> Unit
        ) :
            SuspendMediaLoader<LinkHolder> {

            override suspend fun load(stateFlow: Flow<PlayerCommand<LinkHolder>>) {
                // An equal command repeated in a row reaches the collector only once. Each load
                // call builds a new PlayerStateCollector.
                val actionFlow = stateFlow.distinctUntilChanged()
                actionFlow.collect(
                    PlayerStateCollector(
                        playerProvider,
                        onMediaChanged,
                        onMediaReplaced,
                        repeatModeProvider,
                        onIndexChanged
                    )
                )
            }
        }
    }

    /**
     * The nanoTime key gives every play request its own identity, so two Starts of the same link
     * are unequal. findClientForLink also uses it to rank holders by age.
     */
    data class LinkHolder(val link: Link, val key: Long = System.nanoTime())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * The fragment instance, with its clients and pool, survives configuration changes.
         */
        retainInstance = true
        effectPlayer.playerStateFlow.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach { stopLink(it) }.launchIn(lifecycleScope)
        effectPlayer.linkFlow.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach { playLink(it) }.launchIn(lifecycleScope)
        effectPlayer.volumeFlow.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach { setVolume(it) }.launchIn(lifecycleScope)
        /**
         * Each client gets its own loading job, fed by its render actions (held back while the
         * fragment is not started) combined with its player state.
         */
        for (client in clients) {
            lifecycleScope.launch { SetupJob(client)() }
        }
    }

    init {
        // Added during construction so the observer receives the first lifecycle event and builds
        // effectChain on reaching CREATED.
        lifecycle.addObserver(EffectChainObserver(this))
    }

    fun findClientForLink(link: Link): MusicPlayerClient? {
        // Only a Started.Playing state matches, so a Ready client on the same link is not picked
        // here.
        var client: MusicPlayerClient? =
            clients.firstOrNull {
                (it.playerState.value as? PlayerState.Started.Playing<LinkHolder>)?.media?.link == link &&
                    it.renderState.value !is PlayerAction.Start<*>
            }
        if (client == null) {
            // Fall back to the free client holding the oldest link
            client = clients.asSequence()
                .filter { it.renderState.value !is PlayerAction.Start<*> }
                .minByOrNull { it.playerState.value.media?.key ?: 0L }
        }
        return client
    }

    /** Starts [link] on the client that findClientForLink picks. */
    fun playLink(link: Link) {
        findClientForLink(link)?.let { client ->
            Timber.tag("EffectPlayerFragment")
                .d("Picked a media player client for an effect $link: last_media=${client.renderState.value.value?.link}")
            // A new LinkHolder each time means replaying the same link still emits a fresh Start.
            client.renderState.value = PlayerAction.Start(LinkHolder(link))
        }
    }

    /** Stops [link] on every client that is asked to play it. */
    fun stopLink(link: Link) {
        for (client in clients) {
            val holder = client.renderState.value.value
            // Matching is on the link, not the key, so every request for that link is stopped,
            // including Stops already set, which are rewritten with the same holder.
            if (holder?.link == link) client.renderState.value = PlayerAction.Stop(holder)
        }
    }

    /** The volume is kept on each client even when it has no player. */
    fun setVolume(volume: Float) {
        for (client in clients) {
            client.volume = volume
            // A client without a player only stores the value until setPlayer applies it.
            client.getPlayer()?.volume = volume
        }
    }

}
