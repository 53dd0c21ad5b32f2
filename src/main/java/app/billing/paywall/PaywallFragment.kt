package app.billing.paywall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.databinding.FragmentPaywallBinding
import app.di2.viewModel
import app.link.Linkable
import eu.calmenix.mediabox.R
import flows.toLifecycleStateFlow
import kotlin.jvm.internal.Ref
import org.kodein.di.instance
import paywall2.PaywallEffect
import presentation.core.fragment.BaseFragment
import presentation.core.fragment.NavigableFragment

/**
 * The paywall's store tab page (paywall2/PaywallFragment puts it in its pager container for the Play Store tab): one
 * button per product of [playStoreViewModel]'s subscriptions, bound by the DI's product button binder (the button's
 * tag is the product's SkuDetails); a tap launches that product's purchase ([RenameClickListener]).
 */
class PaywallFragment : NavigableFragment<FragmentPaywallBinding>() {

    val playStoreViewModel: PlayStoreViewModel by viewModel()

    private val buttonBinder: ButtonBinderHolder by instance()

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPaywallBinding
        get() = FragmentPaywallBinding::inflate

    override fun FragmentPaywallBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        // No scene is rendered on this page, so purchases carry no link key.
        val click = RenameClickListener(Ref.ObjectRef<Linkable?>(), this@PaywallFragment)
        val binder = buttonBinder.binder
        // A product's button, once made, is rebound on each emission; one no longer offered binds null (hidden).
        val buttons = mutableMapOf<String, Pair<View, Any>>()
        toLifecycleStateFlow(lifecycleOwner, playStoreViewModel.subscriptions, Lifecycle.State.STARTED) { products ->
            products.forEach { (id, product) ->
                val (view, binding) = buttons.getOrPut(id) {
                    val view = layoutInflater.inflate(R.layout.item_paywall_product, productButtons, false)
                    view.setOnClickListener(click)
                    productButtons.addView(view)
                    view to binder.createBinding(view)
                }
                binder.bind(view, id, binding, product)
            }
            (buttons - products.keys).forEach { (id, button) -> binder.bind(button.first, id, button.second, null) }
        }
        // A purchase's effects go as the paywall's own (paywall2/PaywallFragment): the paywall sends a navigation (the
        // confirmation page for a signed-in account), a message shows.
        toLifecycleStateFlow(lifecycleOwner, playStoreViewModel.purchaseEvents(), Lifecycle.State.STARTED) { effect ->
            when (effect) {
                is PaywallEffect.NavigateEffect -> (parentFragment as? BaseFragment<*>)?.send(effect.src)
                is PaywallEffect.ShowMessage -> Toast.makeText(requireContext(), effect.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
