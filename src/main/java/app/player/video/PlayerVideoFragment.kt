/*
 * Hosts the player's video module inside PlayerFragment. It builds a child DI container with a
 * single-slot ExoPlayer pool and wires the module view's watched, ended and error callbacks to the
 * parent's PlayerViewModel. It also feeds the view model's progress and video-state flows into the
 * view while the lifecycle is at least STARTED. The layout inflater is cloned with this container,
 * so views inflated here resolve the overridden pool. Loading counts as done only when both the
 * base load and the views' own load succeed.
 */
package app.player.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import app.inflater.cloneWithDi
import app.lifecycle.collectWithLifecycle
import ui.lifecycle.LoadAwaitable as AwaitLoadable
import app.pool2.BoundedAllocator
import app.pool2.DynamicPool
import exoplayer.config.ExoPlayerConfiguration
import org.kodein.di.Copy
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import player.PlayerFragment
import player.PlayerViewModel
import presentation.core.fragment.BaseFragment
import presentation.databinding.FragmentPlayerVideoBinding

class PlayerVideoFragment : BaseFragment<FragmentPlayerVideoBinding>(), AwaitLoadable {

    /**
     * Built lazily on first access. Copying all parent bindings and allowing silent overrides lets
     * the pool binding below replace an inherited one.
     */
    override val di: DI by DI.lazy(allowSilentOverride = true) {
        extend(super@PlayerVideoFragment.di, copy = Copy.All)

        // Players come from the ExoPlayer binding (a movie's audio, with audio focus) and each is
        // released through ReleasePlayerFunction; the module shows one at a time.
        bind<DynamicPool<ExoPlayer>>(overrides = true) with singleton {
            DynamicPool(BoundedAllocator(1, ReleasePlayerFunction) {
                instance<ExoPlayerConfiguration, ExoPlayer>(arg = ExoPlayerConfiguration(3, true))
            })
        }
    }

    override suspend fun awaitLoad(): Boolean {
        // If the base load fails, view loading is never awaited.
        if (!super.awaitLoad()) return false
        return awaitLoadViews()
    }

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPlayerVideoBinding =
        FragmentPlayerVideoBinding::inflate

    override fun FragmentPlayerVideoBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        val viewModel: PlayerViewModel = (requireParentFragment() as PlayerFragment).viewModel
        val videoView = this.view

        // Kind 0 sends each watched fragment and its entry to viewModel.updateProgress.
        videoView.setOnMediaFragmentWatchedListener(PlayerActionHandler(viewModel, 0))

        // An ended media moves the player screen to its next item (as its autoplay decides).
        videoView.setOnMediaEndedListener {
            viewModel.next(false)
        }

        // A playback error hands the screen to its error page.
        videoView.onErrorListener = { viewModel.onPlayerError() }

        // progressFlow is collected twice, once to set the decor and once to update the screen;
        // both collections pause below STARTED.
        lifecycleOwner.collectWithLifecycle(viewModel.progressFlow, Lifecycle.State.STARTED, DecorSetter(videoView))

        lifecycleOwner.collectWithLifecycle(viewModel.progressFlow, Lifecycle.State.STARTED) { screen ->
            view.updateScreen(screen)
        }

        lifecycleOwner.collectWithLifecycle(viewModel.videoStateFlow, Lifecycle.State.STARTED) { view.react(it) }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val context = requireContext()
        return super.onGetLayoutInflater(savedInstanceState).cloneWithDi(context, di)
    }

    object ReleasePlayerFunction : Function1<ExoPlayer, Unit> {

        override fun invoke(p1: ExoPlayer) {
            p1.release()
        }
    }

}
