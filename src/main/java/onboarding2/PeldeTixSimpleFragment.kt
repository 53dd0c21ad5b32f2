package onboarding2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import databinding.FragmentOnboardingVideoSimpleBinding
import flows.toLifecycleStateFlow as collectOnLifecycle
import app.onboarding.findOnboardingHost
import app.onboarding.requireOnboardingHost
import onboarding3.OnboardingState
import org.kodein.di.DI
import presentation.core.fragment.BaseFragment
import presentation.widget.video.PlayerAction

class PeldeTixSimpleFragment : BaseFragment<FragmentOnboardingVideoSimpleBinding>() {
    /**
     * The container extends the base fragment's DI (its singletons shared, not made again);
     * allowSilentOverride lets bindings declared here replace inherited ones without an error.
     */
    override val di: DI by DI.lazy(allowSilentOverride = true) {
        extend(super<BaseFragment>.di)
    }

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentOnboardingVideoSimpleBinding
        get() = FragmentOnboardingVideoSimpleBinding::inflate

    /**
     * Views are awaited only after the base load succeeds; a failed base load returns false
     * straight away.
     */
    override suspend fun awaitLoad(): Boolean {
        if (!super.awaitLoad()) {
            return false
        }
        return awaitLoadViews()
    }

    override fun FragmentOnboardingVideoSimpleBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        val authController = requireOnboardingHost()
        with(videoView) {
            // The video's end completes the step: the onboarding goes on, as when a web page step's content finishes.
            onMediaEndedListener = { findOnboardingHost()?.refresh() }
            // A video that fails to play is cleared.
            onErrorListener = { setAction(PlayerAction.Clear.create()) }
            // resize mode 4: zoom
            playerView.setResizeMode(4)
        }
        // Player state is collected only while the lifecycle is at least STARTED, so updates stop
        // while the fragment is stopped.
        collectOnLifecycle(lifecycleOwner, authController.playerState, Lifecycle.State.STARTED) { step ->
            // The host's step is the video to play: a video step's link starts, any other step clears it.
            videoView.setAction(if (step is OnboardingState.Step.Video) PlayerAction.Start(step.video) else PlayerAction.Clear.create())
        }
    }
}
