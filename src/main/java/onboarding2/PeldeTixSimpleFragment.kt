package onboarding2

import actions.BindingAction
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.cache.SwitchFunction
import databinding.FragmentOnboardingVideoSimpleBinding
import diview.DiViewBindingFragment
import flows.collectOnLifecycle
import fragments.AccessibilityUtils
import ui.request.target.ValueProvider
import inflaters.withDi
import org.kodein.di.Copy
import org.kodein.di.DI
import presentation.core.fragment.BaseFragment
import presentation.widget.video.PlayerContent

class PeldeTixSimpleFragment : BaseFragment<FragmentOnboardingVideoSimpleBinding>(), DiViewBindingFragment {
    /**
     * The container extends the base fragment's DI with every binding copied; allowSilentOverride
     * lets bindings declared here replace inherited ones without an error.
     */
    override val di: DI by DI.lazy(allowSilentOverride = true) {
        extend(super<BaseFragment>.di, copy = Copy.All)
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
        val authController = AccessibilityUtils.obtainController(this@PeldeTixSimpleFragment)
        with(videoView) {
            setOnMediaEndedListener(SwitchFunction(this@PeldeTixSimpleFragment, 21))
            setOnErrorListener(ValueProvider(this@PeldeTixSimpleFragment, 20))
            // resize mode 4: zoom
            playerView.setResizeMode(4)
            playerContentTypeSink.value = PlayerContent.ContentType.CONTENT
        }
        // Player state is collected only while the lifecycle is at least STARTED, so updates stop
        // while the fragment is stopped.
        collectOnLifecycle(lifecycleOwner, authController.playerState, Lifecycle.State.STARTED, BindingAction(this, 19))
    }

    /**
     * The inflater is wrapped with this fragment's DI so that inflated views can resolve their
     * dependencies from it.
     */
    override fun onCreateViewInflater(inflater: LayoutInflater): LayoutInflater {
        val context = requireContext()
        return super.onCreateViewInflater(withDi(inflater, context, di))
    }
}
