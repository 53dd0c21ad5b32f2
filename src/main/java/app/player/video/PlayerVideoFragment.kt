package app.player.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.l0_2
import androidx.media3.exoplayer.ExoPlayer
import app.cache.evictor.DispatchingFunction
import app.core.activity.CoreActivity
import app.inflater.cloneWithDi
import app.lifecycle.collectWithLifecycle
import app.loading.AwaitLoadable
import app.pool2.DynamicPool
import org.kodein.di.Copy
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import player.PlayerViewModel
import presentation.core.fragment.BaseFragment
import presentation.databinding.FragmentPlayerVideoBinding
import presentation.feature.player.container.ContainerStateListener

class PlayerVideoFragment : BaseFragment<FragmentPlayerVideoBinding>(), AwaitLoadable {

    /**
     * Copies every parent binding, then overrides the pool so this fragment's container holds its
     * own singleton pool.
     */
    override val di: DI by DI.lazy(allowSilentOverride = true) {
        extend(super@PlayerVideoFragment.di, copy = Copy.All)

        // Players come from the ExoPlayer binding and each is released through
        // ReleasePlayerFunction.
        bind<DynamicPool<ExoPlayer>>(overrides = true) with singleton {
            DynamicPool(
                create = { instance<ExoPlayer>() },
                release = ReleasePlayerFunction,
            )
        }
    }

    override suspend fun awaitLoad(): Boolean {
        // Views are awaited only after the base load succeeds.
        if (!super.awaitLoad()) return false
        return awaitLoadViews()
    }

    override fun getViewBindingFactory(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentPlayerVideoBinding =
        FragmentPlayerVideoBinding::inflate

    override fun FragmentPlayerVideoBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        val viewModel: PlayerViewModel = l0_2.m(this@PlayerVideoFragment)
        val videoView = this.view

        videoView.setOnMediaFragmentWatchedListener(PlayerActionHandler(viewModel, 0))

        // The parent is looked up per event; without a ContainerStateListener parent the event is
        // dropped.
        videoView.setOnAspectRatioChangedListener { aspectRatio ->
            (parentFragment as? ContainerStateListener)?.onAspectRatioChanged(aspectRatio)
        }

        videoView.setOnMediaEndedListener {
            (parentFragment as? ContainerStateListener)?.onMediaEnded()
        }

        videoView.setOnErrorListener { error ->
            (parentFragment as? ContainerStateListener)?.onPlayerError(videoView, error)
        }

        // State is forwarded only while the fragment is at least STARTED.
        this@PlayerVideoFragment.collectWithLifecycle(videoView.stateFlow, Lifecycle.State.STARTED) { state ->
            (parentFragment as? ContainerStateListener)?.onPlayerStateChanged(state)
        }

        // progressFlow has two collectors: this one sets the decor, the next updates the screen.
        lifecycleOwner.collectWithLifecycle(viewModel.progressFlow, Lifecycle.State.STARTED, DecorSetter(videoView))

        lifecycleOwner.collectWithLifecycle(viewModel.progressFlow, Lifecycle.State.STARTED) { screen ->
            view.updateScreen(screen)
        }

        lifecycleOwner.collectWithLifecycle(viewModel.videoStateFlow, Lifecycle.State.STARTED) { view.react(it) }
    }

    override fun onCreateViewInflater(inflater: LayoutInflater): LayoutInflater {
        val context = requireContext()
        // Views inflated through this clone see this fragment's DI, including the overridden pool.
        return super.onCreateViewInflater(inflater.cloneWithDi(context, di))
    }

    val listener = DispatchingFunction(this, 16)

    override fun onStart() {
        super.onStart()
        (requireActivity() as? CoreActivity)?.keyHandlers?.add(listener)
    }

    override fun onStop() {
        (requireActivity() as? CoreActivity)?.keyHandlers?.remove(listener)
        super.onStop()
    }

    object ReleasePlayerFunction : Function1<ExoPlayer, Unit> {

        override fun invoke(p1: ExoPlayer) {
            p1.release()
        }
    }

}
