package peldetix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import databinding.FragmentOnboardingVideoBinding
import fragmenthost.ViewBindingHost
import hostaccess.findHost
import inflater.withDi
import lifecycleflow.toLifecycleStateFlow
import org.kodein.di.Copy
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import app.pool2.DynamicPool
import presentation.core.fragment.BaseFragment
import presentation.widget.video.PlayerContent
import app.di2.InstanceProvider
import app.di2.ViewModelParamsProvider

/**
 * Fragment that plays the onboarding video.
 */
class PeldeTixFragment :
    BaseFragment<FragmentOnboardingVideoBinding>(),
    ViewBindingHost {

    /** DI container of this fragment: the parent container plus a pool of players. */
    override val di: DI by DI.lazy(allowSilentOverride = true) {
        // Copy.All carries every parent binding into this container, so the DynamicPool binding
        // below replaces the parent's pool only within this fragment's container.
        extend(super.di, copy = Copy.All)
        bind<DynamicPool<ExoPlayer>>(overrides = true) with singleton {
            // Option 0 makes the pool hand out onboarding players, and ExoPlayer::release is given
            // to the pool as the disposal action for those players.
            DynamicPool(ExoPlayerProvider(instance(), 0), ExoPlayer::release)
        }
    }

    /** View model resolved from the DI container. */
    private val peldeTixViewModel: PeldeTixViewModel by instance(
        fArg = ViewModelParamsProvider(
            paramsRequesterProvider = InstanceProvider(baseFragment = this),
            argumentsFactory = emptyArray()
        )
    )

    /**
     * The views are awaited only after the base load succeeds; a failed base load returns false
     * right away.
     */
    override suspend fun awaitLoad(): Boolean {
        if (!super.awaitLoad()) {
            return false
        }
        return awaitLoadViews()
    }

    /**
     * Inflates the view using the custom [FragmentOnboardingVideoBinding].
     */
    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentOnboardingVideoBinding
        get() = FragmentOnboardingVideoBinding::inflate

    /**
     * Configures the player view and collects the host and view model flows while started.
     */
    override fun FragmentOnboardingVideoBinding.onCreate(lifecycleOwner: LifecycleOwner, bundle: Bundle?) {
        val host = this@PeldeTixFragment.findHost()

        // Both the end of the media and a playback error clear the selected episode, so the view
        // model then emits PlayerAction.Clear.
        playerVideoModule.onMediaEndedListener = { peldeTixViewModel.clearEpisode() }
        playerVideoModule.onErrorListener = { peldeTixViewModel.clearEpisode() }
        playerVideoModule.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        playerVideoModule.playerControlEnabled = false
        playerVideoModule.playerContentTypeSink.value = PlayerContent.PlayerContentType.CONTENT

        // The host drives player state and episode choice, and the view model turns that choice
        // into player actions, all collected against STARTED.
        toLifecycleStateFlow(lifecycleOwner, host.stateFlow(), Lifecycle.State.STARTED) { state ->
            playerVideoModule.applyHostState(state)
        }
        toLifecycleStateFlow(lifecycleOwner, host.episodeNameFlow(), Lifecycle.State.STARTED) { episodeName ->
            peldeTixViewModel.selectEpisode(episodeName)
        }
        toLifecycleStateFlow(lifecycleOwner, peldeTixViewModel.stateFlow, Lifecycle.State.STARTED) { action ->
            playerVideoModule.playWith(action)
        }
    }

    /**
     * The inflater is wrapped with this fragment's di, which holds the overridden player pool,
     * before the base inflater is created.
     */
    override fun onCreateViewInflater(inflater: LayoutInflater): LayoutInflater {
        return super.onCreateViewInflater(inflater.withDi(requireContext(), di))
    }
}
