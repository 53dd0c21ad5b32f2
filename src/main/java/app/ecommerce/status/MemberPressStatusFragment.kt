/*
 * Hosts the member status screen on a view binding. During onCreate it walks up the fragment chain
 * looking for a ProxyFragment, and only then checks for TV to apply focus handling. It then hands
 * three flows to launchContinuously, each with Lifecycle.State.STARTED: view model events go to
 * the fragment's navigate, while view styles and card states go to binding methods.
 */
package app.ecommerce.status

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import pelvorix.asset.serialization.toLifecycleStateFlow as launchContinuously
import org.kodein.di.instance
import presentation.core.fragment.NavigableFragment
import presentation.proxy.ProxyFragment
import app.ui.accessibility.AccessibilityUtils
import pelvorix.ecommerce.databinding.FragmentEcommerceStatusBinding
import ecommerce.ui.EcommerceViewStyleProvider
import ecommerce.ui.FragmentProvider
import ecommerce.ui.ViewModelFactory

internal class MemberPressStatusFragment : NavigableFragment<FragmentEcommerceStatusBinding>() {

    /**
     * Resolved from Kodein with a view model factory tied to this fragment.
     */
    private val statusViewModel: MemberPressStatusViewModel by instance(fArg = ViewModelFactory(FragmentProvider(this)))
    private val ecommerceViewStyleProvider: EcommerceViewStyleProvider by instance()

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEcommerceStatusBinding
        get() = FragmentEcommerceStatusBinding::inflate

    override fun FragmentEcommerceStatusBinding.onCreate(
        lifecycleOwner: LifecycleOwner,
        savedInstanceState: Bundle?,
    ) {
        // The TV adjustments only apply when this fragment is hosted inside a proxy fragment.
        if (generateSequence<Fragment>(this@MemberPressStatusFragment) { it.parentFragment }
                .any { it is ProxyFragment }
        ) {
            // The sequence starts at this fragment and stops once parentFragment is null, so every
            // ancestor is checked.
            if (isTv()) AccessibilityUtils.applyTelevisionFocus(root)
        }

        lifecycleOwner.launchContinuously(
            statusViewModel.events(),
            Lifecycle.State.STARTED,
            this@MemberPressStatusFragment::navigate
        )

        // Inside this binding extension, this is the binding, so this handler and the state
        // handler below are binding methods, not fragment methods.
        lifecycleOwner.launchContinuously(
            ecommerceViewStyleProvider.viewStyle,
            Lifecycle.State.STARTED,
            this::configureWithWebViewEcommerceViewStyle
        )

        lifecycleOwner.launchContinuously(
            statusViewModel.state(),
            Lifecycle.State.STARTED,
            this::configureWith
        )
    }
}
