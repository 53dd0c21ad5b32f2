package billing.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.lifecycle.collectWithLifecycle
import app.navigation2.Binding
import app.talmeno.*
import app.ui.binding.DialogPaywallSubscribeConfirmationBinding
import presentation.core.fragment.CardAnimationFragment

class ConfirmationFragment : CardAnimationFragment<DialogPaywallSubscribeConfirmationBinding>() {

    override fun getViewBindingFactory(): (LayoutInflater, ViewGroup?, Boolean) -> DialogPaywallSubscribeConfirmationBinding =
        DialogPaywallSubscribeConfirmationBinding::inflate

    private val confirmationViewModel: ConfirmationViewModel by di.viewModel(this)

    override fun DialogPaywallSubscribeConfirmationBinding.onCreate(
        lifecycleOwner: LifecycleOwner,
        savedInstanceState: Bundle?,
    ) {
        // The style is applied right away when one is found. uiState reapplies it on each later
        // emission.
        findTalmeNoStyle(this@ConfirmationFragment)?.let { style ->
            bindViewStyles(style)
        }

        btnCancel.setOnClickListener { confirmationViewModel.close() }

        btnConfirm.setOnClickListener { confirmationViewModel.subscribe() }

        btnDismiss.setOnClickListener { confirmationViewModel.goBack() }

        // Every action, whatever the button, is forwarded first and then the fragment pops itself,
        // so each button closes the dialog.
        collectWithLifecycle(lifecycleOwner, confirmationViewModel.events, Lifecycle.State.STARTED) { action ->
            sendMessage(action)
            sendPopSelf()
        }

        // Collection runs only while the owner is at least STARTED.
        collectWithLifecycle(lifecycleOwner, confirmationViewModel.uiState, Lifecycle.State.STARTED) { style ->
            bindViewStyles(style)
        }
    }

    fun DialogPaywallSubscribeConfirmationBinding.bindViewStyles(style: Binding.Holder) {
        applyFragmentStyle(style, this@ConfirmationFragment)
        textStyle(style, title)

        secondaryTextStyle(style, message)

        // Only cancel gets the full link text style; dismiss and confirm get link colors alone.
        linkTextStyle(style, btnCancel)

        listOf(btnDismiss, btnConfirm).forEach {
            linkTextColors(style, it)
        }
    }
}
