/*
 * Plays links from the injected effect player through four clients that share a pool capped at
 * three players, so at most three clients hold a player at a time. Each client keeps a state value
 * and an action value. reduce combines them into effects, and handle applies those effects to the
 * player the client currently holds. The player listener and setResource write the state, while
 * new links and reduce itself write the action. Clients are bound to the pool while the lifecycle
 * is at least CREATED, and onCreate wires links and the per-client pipelines.
 */
package presentation.feature.music

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.garrerex.bindin.bindIn
import core.disposable.Disposable
import core.model.Link
import core.util.ComposedDisposable
import core.util.pool.ResourceClient
import core.util.pool.ResourceFactory
import core.util.pool.ResourcePool
import core.util.state.MutableValue
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.kodein.di.direct
import org.kodein.di.instance
import presentation.common.fragment.BaseFragment
import presentation.di.DiTag
import presentation.playback.machine.EffectHandler
import presentation.playback.machine.PlayerAction
import presentation.playback.machine.PlayerEffect
import presentation.playback.machine.PlayerState
import presentation.playback.machine.Reducer
import presentation.player.PlayerConfig

class EffectPlayerFragment : BaseFragment() {
    /**
     * Data-class equality includes key, so two holders for the same link are unequal; reduce
     * compares whole holders, while handle compares only the link field to decide whether to
     * prepare the player again.
     */
    data class LinkHolder(
            val link: Link,
            // Key that allows us to re-play the same link
            val key: Long = System.nanoTime()
    )

    /**
     * Its links() flow is what onCreate hands out to the clients.
     */
    private val effectPlayer: EffectPlayer by instance()

    /**
     * handle always passes null as the second argument.
     */
    private val mediaSourceFactory: (Link, Any?) -> MediaSource by instance(tag = DiTag.MEDIA_SOURCE_FACTORY)

    /**
     * The factory allows three live players for the four clients in players, so a client can be
     * left without a player and in the Empty state.
     */
    private val playerPool = ResourcePool<ExoPlayer>(MusicPlayerPool(3, this))

    inner class MusicPlayerClient : ResourceClient, Reducer<LinkHolder>, EffectHandler<LinkHolder> {
        /**
         * Cleared whenever the player instance changes, so a link prepared on an old player is
         * never reported with a new one.
         */
        private var currentLink: LinkHolder? = null
        private var current: ExoPlayer? = null
        /**
         * Written by the listener and setResource, and read by reduce as its state flow.
         */
        val currentData = MutableValue<PlayerState<LinkHolder>>(PlayerState.Inactive.Empty())
        /**
         * Written by onCreate when a link arrives and by reduce when it demotes a Play to Pause;
         * it is also the only source of the priority flow.
         */
        val actions = MutableValue<PlayerAction<LinkHolder>>(PlayerAction.Idle)

        // Priority of this client, derived from its latest action.
        private val stateCodeFlow: Flow<Int> = b0.a.b.d.a.Z0(
                actions.map { action ->
                    when (action) {
                        is PlayerAction.Play -> 200
                        is PlayerAction.Pause -> 100
                        is PlayerAction.Idle -> -1
                    }
                }
        )

        /**
         * Rebuilds currentData from current and currentLink on each callback, without using the
         * callback's own arguments.
         */
        private val flowListner = object : Player.Listener {
            override fun z(playWhenReady: Boolean, playbackState: Int) {
                val p = current
                val state: Any = p?.c() ?: false
                val playing = (p?.i() ?: false) && state != 1 && state != 4
                val link = currentLink
                // Playing is published only when the player counts as playing and a link is known;
                // a playing player with no link is reported as Ready with null data, and no player
                // yields Empty.
                currentData.value = if (playing && p != null) {
                    when (link) {
                        null -> PlayerState.Inactive.Ready(p, null)
                        else -> PlayerState.Active.Playing(p, link)
                    }
                } else {
                    when (p) {
                        null -> PlayerState.Inactive.Empty()
                        else -> PlayerState.Inactive.Ready(p, link)
                    }
                }
            }
        }

        /**
         * Only a change of instance resets state: currentLink is cleared and currentData becomes
         * Ready with no data, or Empty for null, before the new player and then the old one
         * receive the listener.
         */
        override fun setResource(value: Any?) {
            val v = value as ExoPlayer?
            if (current !== v) {
                currentLink = null
                currentData.value = when (v) {
                    null -> PlayerState.Inactive.Empty()
                    else -> PlayerState.Inactive.Ready(v, null)
                }

                if (v != null) {
                    v.m(true)
                    v.r(flowListner)
                }
                // Runs before current is reassigned, so current still refers to the previous
                // player here.
                current?.t(flowListner)
            }
            current = v
        }

        override fun getResource(): Any? = current

        override fun reduce(
                stateFlow: Flow<PlayerState<LinkHolder>>,
                actionFlow: Flow<PlayerAction<LinkHolder>>
        ): Flow<PlayerEffect<LinkHolder>> {
            // Emits on each change of either input using the latest of both; branches that return
            // null produce nothing because of filterNotNull.
            return combine(stateFlow, actionFlow) { state, action ->
                when (state) {
                    is PlayerState.Inactive.Empty -> when {
                        // From Empty, a Play becomes Pending only while the client's stored action
                        // is still Play; this reads actions.value rather than the combined action.
                        action is PlayerAction.Play && actions.value is PlayerAction.Play ->
                            PlayerEffect.Pending(state)
                        else -> null
                    }
                    is PlayerState.Inactive.Ready -> when (action) {
                        is PlayerAction.Play -> {
                            // same is null when the state has no holder, and it compares whole
                            // holders, so replaying a link under a new key counts as different.
                            val same = state.data?.let { it == action.value }
                            if (!f1.f.a.e.a.E0(same)) {
                                // onCreate passes actions as the action flow, so this write feeds
                                // back into combine as a Pause for the same holder.
                                actions.value = PlayerAction.Pause(action.value)
                            }
                            // The play effect is returned for this pass whether or not actions was
                            // rewritten above.
                            state.play(action.value)
                        }
                        is PlayerAction.Pause -> null
                        is PlayerAction.Idle -> PlayerEffect.Noop()
                    }
                    is PlayerState.Active.Playing -> when (action) {
                        is PlayerAction.Play -> {
                            // Same rule as for Ready: whole-holder comparison, demotion of the
                            // stored action, then the state's play effect.
                            val same = state.data?.let { it == action.value }
                            if (!f1.f.a.e.a.E0(same)) {
                                actions.value = PlayerAction.Pause(action.value)
                            }
                            state.play(action.value)
                        }
                        is PlayerAction.Pause -> state.pause(action.value)
                        is PlayerAction.Idle -> PlayerEffect.Noop()
                    }
                    else -> null
                }
            }.filterNotNull()
        }

        /**
         * Depends only on actions, never on currentData: Play outranks Pause, which outranks Idle.
         */
        override fun priority(): Flow<Int> = stateCodeFlow

        /**
         * Effects are applied one at a time in arrival order, and the call suspends for as long as
         * the effect flow runs.
         */
        override suspend fun handle(effects: Flow<PlayerEffect<LinkHolder>>) {
            effects.collect { effect ->
                fun ExoPlayer.prepare(data: LinkHolder) {
                    currentLink = data
                    K(mediaSourceFactory(data.link, null), true)
                    b()
                }

                val player = effect.state?.player
                val skip = f1.f.a.e.a.E0(player?.let { b0.a.b.d.a.u2(it) })
                // Pending effects are never applied here, and an effect whose player is no longer
                // this client's current one is dropped.
                if ((player == null || !skip && current === player) && effect !is PlayerEffect.Pending) {
                    when (effect) {
                        is PlayerEffect.Pause -> {
                            val link = effect.link
                            when (val state = effect.state) {
                                is PlayerState.Inactive.Ready -> {
                                    // Ready compares links only, ignoring keys; an unknown or
                                    // different link means the media is prepared again.
                                    val same = state.data?.let { it.link == link.link }
                                    if (!f1.f.a.e.a.E0(same)) {
                                        state.player.prepare(effect.link)
                                        state.player.w(false)
                                    } else {
                                        // Same link: nothing is prepared again and only the new
                                        // holder, with its key, is recorded.
                                        currentLink = link
                                    }
                                }
                                is PlayerState.Active.Playing -> {
                                    // A Playing state always carries a link, so a plain inequality
                                    // of links decides whether to prepare again.
                                    if (state.link.link != link.link) {
                                        state.player.prepare(effect.link)
                                        state.player.w(false)
                                    } else {
                                        currentLink = link
                                    }
                                }
                            }
                        }
                        is PlayerEffect.Play -> {
                            val link = effect.link
                            when (val state = effect.state) {
                                is PlayerState.Inactive.Ready -> {
                                    val same = state.data?.let { it.link == link.link }
                                    if (!f1.f.a.e.a.E0(same)) {
                                        state.player.prepare(effect.link)
                                    } else {
                                        currentLink = link

                                        // Seek to zero if the playback is ended.
                                        if (state.player.c() == 4) {
                                            state.player.g(0L)
                                        }
                                    }
                                    // Runs in both branches, after any prepare or seek.
                                    state.player.w(true)
                                }
                                is PlayerState.Active.Playing -> {
                                    if (state.link.link != link.link) {
                                        state.player.prepare(effect.link)
                                    } else {
                                        currentLink = link
                                    }
                                    state.player.w(true)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private class MusicPlayerPool(
            private val maxSize: Int,
            private val parent: EffectPlayerFragment
    ) : ResourceFactory {
        /**
         * Counts live players here rather than asking the pool.
         */
        private var size = 0

        /**
         * The count is decremented before the cast, so it drops even if the cast fails.
         */
        override fun release(obj: Any) {
            size -= 1
            obj as ExoPlayer
            obj.a()
        }

        /**
         * Example: with maxSize 3, a fourth create before any release returns null; each release
         * frees one slot.
         */
        override fun create(): Any? = when {
            size < maxSize -> {
                size += 1

                val config = PlayerConfig(null, false)
                // Players come from the fragment's DI container, with a fixed config as the
                // factory argument.
                val player = parent.di.direct.instance<PlayerConfig, ExoPlayer>(arg = config)
                player.apply {
                    l(0)
                }
            }
            else -> null
        }
    }

    private val players = ArrayList<MusicPlayerClient>(PLAYERS_COUNT)
            .apply {
                repeat(PLAYERS_COUNT) {
                    add(MusicPlayerClient())
                }
            }

    private val lifecycleObserver = LifecycleEventObserver { source, _ ->
        val createdAndNotDestroyed = source.lifecycle.currentState >= Lifecycle.State.CREATED
        when {
            createdAndNotDestroyed -> {
                when {
                    // The null check keeps later events such as START or RESUME from binding the
                    // clients again.
                    linkChain == null -> {
                        // reduce needs a non-empty list, which holds because players has
                        // PLAYERS_COUNT entries; the bindings are folded pairwise into one
                        // Disposable.
                        val reduce = players
                                .map(playerPool::bind)
                                .reduce { acc, c -> ComposedDisposable(acc, c) }
                        linkChain = reduce
                    }
                }
            }
            else -> {
                linkChain?.dispose()
                // Clearing the field lets a later CREATED state bind anew.
                linkChain = null
            }
        }
    }

    private var linkChain: Disposable? = null

    /**
     * Kotlin runs initializers in textual order, so lifecycleObserver and linkChain already exist
     * when the observer is added.
     */
    init {
        lifecycle.addObserver(lifecycleObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retain this fragment across configuration changes.
        retainInstance = true

        val lifecycle = Lifecycle.State.CREATED
        bindIn(effectPlayer.links(), lifecycle) { link ->
            val holder = LinkHolder(link)
            // Picks the first client not asked to play; example: with actions Play, Pause, Idle,
            // Play the second client gets the link, and if all four are Play the first is taken
            // over.
            val client = players.firstOrNull { it.actions.value !is PlayerAction.Play }
                    ?: players.first()
            client.actions.value = PlayerAction.Play(holder)
        }

        players.forEach { player ->
            val scope = flowOf(Unit)
            // map runs handle on reduce of this client's own state and action, so collecting this
            // one-element flow keeps the pipeline running; the empty block has nothing left to do.
            val flow = scope.map {
                player.handle(player.reduce(player.currentData, player.actions))
            }
            bindIn(flow, lifecycle) { }
        }
    }

    private companion object {
        const val PLAYERS_COUNT = 4
    }
}
