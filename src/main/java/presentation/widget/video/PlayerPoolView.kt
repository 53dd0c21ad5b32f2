package presentation.widget.video

import android.content.Context
import android.util.AttributeSet
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.pool2.DynamicPool
import app.pool2.PoolClient
import app.pool2.PoolRegistration
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import ui.lifecycle.LifecycleFrameLayout

/**
 * A view that shows a player lent by the DI's DynamicPool<ExoPlayer> (the screen's, or the app's). While attached it
 * asks the pool for one at the index its priority flow gives (a negative index holds none); the pool hands players to
 * the lowest indexes first and moves them between views as indexes change. A lent player is shown in [playerView]
 * and reported through [onPlayerChanged].
 */
abstract class PlayerPoolView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LifecycleFrameLayout(context, attrs, defStyleAttr), DIAware {

    override val di: DI by lazy { AppUtils.findDi(true) { context } }

    private val playerPool: DynamicPool<ExoPlayer> by instance()

    abstract val playerView: PlayerView

    /** The player this view holds now, null while the pool lends it none. */
    var player: ExoPlayer? = null
        private set

    /** Lives from attach to detach. */
    var scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        private set

    private var registration: PoolRegistration<ExoPlayer>? = null

    private val poolClient = object : PoolClient<ExoPlayer> {
        override fun getPlayer(): ExoPlayer? = player

        override fun setPlayer(player: ExoPlayer?) {
            val oldPlayer = this@PlayerPoolView.player
            if (oldPlayer === player) return
            this@PlayerPoolView.player = player
            playerView.player = player
            onPlayerChanged(oldPlayer, player)
        }

        override val indexFlow: Flow<Int>
            get() = getPriorityFlow()
    }

    /** The index this view asks the pool for; -1 asks for no player. */
    abstract fun getPriorityFlow(): Flow<Int>

    open fun onPlayerChanged(oldPlayer: ExoPlayer?, newPlayer: ExoPlayer?) {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!scope.isActiveScope()) scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        if (registration == null) registration = playerPool.register(poolClient)
    }

    override fun onDetachedFromWindow() {
        // Disposing hands the player on to the next view waiting in the pool (or back to the allocator).
        registration?.dispose()
        registration = null
        scope.cancel()
        super.onDetachedFromWindow()
    }

    private fun CoroutineScope.isActiveScope() = coroutineContext[kotlinx.coroutines.Job]?.isActive == true
}
