package peldetix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import databinding.FragmentOnboardingVideoBinding
import app.onboarding.requireOnboardingHost
import app.pool2.BoundedAllocator
import flows.toLifecycleStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import onboarding3.OnboardingState
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import app.pool2.DynamicPool
import presentation.core.fragment.BaseFragment
import app.di2.viewModel

/**
 * Fragment that plays the onboarding video.
 */
class PeldeTixFragment :
    BaseFragment<FragmentOnboardingVideoBinding>() {

    /** DI container of this fragment: the parent container plus a pool of players. */
    override val di: DI by DI.lazy(allowSilentOverride = true) {
        // The parent's bindings are shared (its singletons not made again); the DynamicPool binding
        // below replaces the parent's pool only within this fragment's container.
        extend(super.di)
        bind<DynamicPool<ExoPlayer>>(overrides = true) with singleton {
            // Option 0 makes the pool hand out onboarding players, and ExoPlayer::release is given
            // to the pool as the disposal action for those players.
            DynamicPool(BoundedAllocator(1, ExoPlayer::release) { ExoPlayerProvider(instance(), 0)() as ExoPlayer })
        }
    }

    /** View model resolved from the DI container. */
    private val peldeTixViewModel: PeldeTixViewModel by viewModel()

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
        val host = this@PeldeTixFragment.requireOnboardingHost()

        // Both the end of the media and a playback error clear the selected episode, so the view
        // model then emits PlayerAction.Clear.
        playerVideoModule.onMediaEndedListener = { peldeTixViewModel.clearEpisode() }
        playerVideoModule.onErrorListener = { peldeTixViewModel.clearEpisode() }
        playerVideoModule.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)

        // The host's step picks the episode (a CMS episode step names it), and the view model turns
        // that choice into player actions, all collected against STARTED.
        val episodeNames = host.playerState.filterIsInstance<OnboardingState.Step.Text>().map { it.episodeName }
        toLifecycleStateFlow(lifecycleOwner, episodeNames, Lifecycle.State.STARTED) { episodeName ->
            peldeTixViewModel.selectEpisode(episodeName)
        }
        toLifecycleStateFlow(lifecycleOwner, peldeTixViewModel.stateFlow, Lifecycle.State.STARTED) { action ->
            playerVideoModule.setAction(action)
        }
    }
}
