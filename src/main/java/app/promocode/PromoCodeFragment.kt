/*
 * Shows the promo-code dialog card and connects its views to a PromoCodeViewModel resolved through
 * Kodein type tokens. In onCreate, styling is applied first, then the click and editor listeners
 * are set, the text field is bound to the view model, and three flows are collected: navigation
 * intents go to send, the error flag drives the visibility of the error layout, and effects are
 * passed to a DispatchFunction. Every collection is tied to the given lifecycle owner and runs
 * only while it is at least STARTED.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.promocode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.tordarix.DispatchFunction
import app.databinding.DialogPaywallPromocodeBinding
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.lifecycle.collectWithLifecycle
import app.listener.ActionClickRouter
import app.navigation2.Binding
import app.talmeno.applyEditTextStyle
import app.talmeno.applyFragmentStyle
import app.talmeno.applyGroupStyle
import app.talmeno.applyLinkTextColors
import app.talmeno.applyLinkTextStyle
import app.talmeno.applySecondaryTextStyle
import app.talmeno.getTalmeNoStyle
import app.types.viewModelDelegate
import app.widget.bindEditText
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken
import presentation.core.fragment.CardAnimationFragment
import textfield.endicon.ClickDispatcher

internal class PromoCodeFragment : CardAnimationFragment<DialogPaywallPromocodeBinding>() {

    class ViewModelTypeToken : TypeReference<ViewModelParams>()
    class PromoCodeViewModelTypeToken : TypeReference<PromoCodeViewModel>()

    /**
     * Resolved through viewModelDelegate using the generic types captured by the two nested
     * tokens, with ViewModelParams built from this fragment and an argument holder.
     */
    @Suppress("UNCHECKED_CAST")
    val promoCodeViewModel: PromoCodeViewModel by run {
        /**
         * The ArgumentHolder gets an empty array, so no extra arguments reach the view model.
         */
        val args = arrayOf<Any?>()
        /**
         * The lambda captures the fragment, and owner() is read only when the params factory runs.
         */
        val owner = { this }
        viewModelDelegate(
            GenericJVMTypeTokenDelegate(
                typeToken(ViewModelTypeToken().superType) as JVMTypeToken<ViewModelParams>,
                ViewModelParams::class.java
            ),
            GenericJVMTypeTokenDelegate(
                typeToken(PromoCodeViewModelTypeToken().superType) as JVMTypeToken<PromoCodeViewModel>,
                PromoCodeViewModel::class.java
            )
        ) { ViewModelParams(owner(), ArgumentHolder(args)) }
    }

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> DialogPaywallPromocodeBinding
        get() = DialogPaywallPromocodeBinding::inflate

    override fun DialogPaywallPromocodeBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        // Styling is skipped entirely when getTalmeNoStyle returns null.
        getTalmeNoStyle()?.let { bindState(this, it) }

        btnCancel.setOnClickListener(ClickDispatcher(this@PromoCodeFragment, 1))
        btnOk.setOnClickListener(ActionClickRouter(this@PromoCodeFragment, 1))
        // Pressing Go on the keyboard submits the code through PromoEditorActionListener, the same
        // as a submit action.
        promoField.setOnEditorActionListener(PromoEditorActionListener(this@PromoCodeFragment))

        // Binds the field to the view model's text state, and edits are sent back through
        // postPromoCode.
        bindEditText(lifecycleOwner, promoCodeViewModel.promoCodeText(), promoField, promoCodeViewModel::postPromoCode)

        val viewModel = promoCodeViewModel
        collectWithLifecycle(lifecycleOwner, viewModel.navigationIntents(), Lifecycle.State.STARTED, this@PromoCodeFragment::send)

        // Each emitted Boolean is passed directly to the isVisible setter of the error layout.
        collectWithLifecycle(lifecycleOwner, viewModel.promoErrorVisible(), Lifecycle.State.STARTED, (promoErrorLayout::isVisible)::set)

        collectWithLifecycle(lifecycleOwner, viewModel.effects(), Lifecycle.State.STARTED, DispatchFunction(3, this@PromoCodeFragment, this)::invoke)
    }

    /**
     * Applies one style holder to the fragment, the title, the error group, both buttons and the
     * input field.
     */
    fun bindState(binding: DialogPaywallPromocodeBinding, holder: Binding.Holder) {
        holder.applyFragmentStyle(this)
        holder.applySecondaryTextStyle(binding.title)
        holder.applyGroupStyle(binding.promoErrorLayout)
        holder.applyLinkTextStyle(binding.btnCancel)
        holder.applyLinkTextColors(binding.btnOk)
        holder.applyEditTextStyle(binding.promoField)
    }

}
