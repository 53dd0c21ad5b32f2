/*
 * Shows a subscription confirmation card whose three buttons call the view model, which answers
 * each press with one matching action on its events flow. Each action collected while the view is
 * at least STARTED goes to sendMessage, and sendPopSelf is called right after, so any button press
 * ends the screen. Styles are applied once from getTalmeNoStyle when it returns a value, then
 * again on every uiState emission.
 */
package billing.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.di2.viewModel
import app.lifecycle.collectWithLifecycle
import app.navigation2.Binding
import app.talmeno.*
import app.ui.binding.DialogPaywallSubscribeConfirmationBinding
import presentation.core.fragment.CardAnimationFragment

class ConfirmationFragment : CardAnimationFragment<DialogPaywallSubscribeConfirmationBinding>() {

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> DialogPaywallSubscribeConfirmationBinding
        get() = DialogPaywallSubscribeConfirmationBinding::inflate

    private val confirmationViewModel: ConfirmationViewModel by viewModel<ConfirmationViewModel>()

    override fun DialogPaywallSubscribeConfirmationBinding.onCreate(
        lifecycleOwner: LifecycleOwner,
        savedInstanceState: Bundle?,
    ) {
        getTalmeNoStyle()?.let { style ->
            bindViewStyles(style)
        }

        btnCancel.setOnClickListener { confirmationViewModel.close() }

        btnConfirm.setOnClickListener { confirmationViewModel.subscribe() }

        btnDismiss.setOnClickListener { confirmationViewModel.goBack() }

        // The message is sent before the pop request, so the action is handed on before the
        // fragment asks to leave.
        collectWithLifecycle(lifecycleOwner, confirmationViewModel.events, Lifecycle.State.STARTED) { action ->
            sendMessage(action)
            sendPopSelf()
        }

        collectWithLifecycle(lifecycleOwner, confirmationViewModel.uiState, Lifecycle.State.STARTED) { style ->
            bindViewStyles(style)
        }
    }

    /**
     * Title, message and fragment get their own styles; cancel gets the full link text style while
     * dismiss and confirm get only link colours.
     */
    fun DialogPaywallSubscribeConfirmationBinding.bindViewStyles(style: Binding.Holder) {
        style.applyFragmentStyle(this@ConfirmationFragment)
        style.applyTextStyle(title)

        style.applySecondaryTextStyle(message)

        style.applyLinkTextStyle(btnCancel)

        listOf(btnDismiss, btnConfirm).forEach {
            style.applyLinkTextColors(it)
        }
    }
}
