/*
 * Hosts a nested navigation graph and routes within it by subscription state: Content opens
 * manage-subscription, while Loading or Error opens signup.
 */
package ecommerce.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.NavHostFragment
import pelvorix.asset.serialization.toLifecycleStateFlow
import ecommerce.R
import ecommerce.databinding.FragmentEcommerceBinding
import ecommerce.ui.MemberPressViewState.Content
import ecommerce.ui.MemberPressViewState.Error
import ecommerce.ui.MemberPressViewState.Loading
import org.kodein.di.instance
import presentation.core.fragment.NavigableFragment

class MemberPressFragment : NavigableFragment<FragmentEcommerceBinding>() {

    /**
     * Wrapping this fragment in FragmentProvider lets ViewModelFactory cast it to
     * ViewModelStoreOwner when Kodein builds the view model.
     */
    private val viewModel: MemberPressViewModel by instance(fArg = ViewModelFactory(FragmentProvider(this)))

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEcommerceBinding
        get() = MemberPressBindingInflater

    override fun FragmentEcommerceBinding.onCreate(
        lifecycleOwner: LifecycleOwner,
        savedInstanceState: Bundle?
    ) {
        // The child registered as fragment_navhost must be a NavHostFragment, or the cast throws;
        // the graph is set before collection starts, so navigate calls can find their
        // destinations.
        var navHost = childFragmentManager.findFragmentById(R.id.fragment_navhost)
        (navHost as NavHostFragment).navController.setEcommerceGraph()
        lifecycleOwner.toLifecycleStateFlow(viewModel.stateFlow, Lifecycle.State.STARTED) { state ->
            val navController = (navHost as NavHostFragment).navController
            // Every emission triggers a navigate call, so the Loading-then-Content sequence first
            // opens signup and then manage-subscription.
            when (state) {
                is Content -> {
                    navController.navigate(MemberPressFragmentDirections.goToEcommerceManageSubscription())
                }
                is Error, is Loading -> {
                    navController.navigate(MemberPressFragmentDirections.goToEcommerceSignup())
                }
            }
        }
    }
}
