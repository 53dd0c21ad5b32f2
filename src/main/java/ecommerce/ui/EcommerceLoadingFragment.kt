/*
 * Shows the e-commerce loading layout and repaints its root background from each view style the
 * injected provider emits, with collection tied to the STARTED lifecycle state.
 */
package ecommerce.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.talmeno.applyBackground
import pelvorix.asset.serialization.toLifecycleStateFlow
import ecommerce.databinding.FragmentEcommerceLoadingBinding
import org.kodein.di.instance
import presentation.core.fragment.BaseFragment

class EcommerceLoadingFragment : BaseFragment<FragmentEcommerceLoadingBinding>() {

    /**
     * Resolved through Kodein on first access, so the DI container must be reachable before
     * onCreate reads it.
     */
    private val ecommerceViewStyleProvider: EcommerceViewStyleProvider by instance()

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEcommerceLoadingBinding
        get() = LoadingBindingInflater

    override fun FragmentEcommerceLoadingBinding.onCreate(
        lifecycleOwner: LifecycleOwner,
        savedInstanceState: Bundle?
    ) {
        // Only the surface field of each style is applied here; every other surface in the style
        // is ignored by this screen.
        lifecycleOwner.toLifecycleStateFlow(ecommerceViewStyleProvider.viewStyle, Lifecycle.State.STARTED) { viewStyle ->
            viewStyle.surface.applyBackground(root)
        }
    }
}
