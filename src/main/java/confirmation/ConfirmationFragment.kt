/*
 * Shows a confirmation card whose title and button templates come from the navigation argument
 * when it is a ConfirmationScreen. Cancel and OK taps go to the view model. Each resulting event
 * is sent to the screen that opened the dialog before the dialog pops itself. Each style holder
 * from the state flow restyles the views. Both flows are collected through toLifecycleStateFlow
 * with STARTED.
 */
package confirmation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.di2.viewModel
import app.model.ConfirmationScreen
import app.navigation2.Binding
import app.talmeno.applyFragmentStyle
import app.talmeno.applyLinkTextColors
import app.talmeno.applyLinkTextStyle
import app.talmeno.applySecondaryTextStyle
import app.talmeno.getTalmeNoStyle
import databinding.DialogConfirmationBinding
import pelvorix.asset.serialization.toLifecycleStateFlow
import presentation.core.fragment.CardAnimationFragment

class ConfirmationFragment : CardAnimationFragment<DialogConfirmationBinding>() {
    override val viewBindingFactory
        get() = DialogConfirmationBinding::inflate
    private val viewModel by viewModel<ConfirmationViewModel>()
    override fun DialogConfirmationBinding.onCreate(
        lifecycleOwner: LifecycleOwner,
        savedInstanceState: Bundle?
    ) {
        // A style that is already available is applied here, before either flow is collected; a
        // null style skips this step.
        getTalmeNoStyle()?.let { style -> viewBinding.bindViews(style) }
        // Any other argument type leaves request null, so the title and buttons keep their
        // existing templates.
        val request = navArgument as? ConfirmationScreen
        val btnCancel = viewBinding.btnCancel
        val btnOk = viewBinding.btnOk
        request?.apply {
            viewBinding.title.template = titleTemplate
            // A null button template keeps the button's current template, while titleTemplate is
            // always assigned.
            cancelTemplate?.let { btnCancel.template = it }
            okTemplate?.let { btnOk.template = it }
        }
        btnCancel.setOnClickListener { viewModel.dismiss() }
        btnOk.setOnClickListener { viewModel.accept() }
        // Each event (Accept or Dismiss) goes to the screen that opened the dialog, then the dialog
        // closes itself.
        lifecycleOwner.toLifecycleStateFlow(viewModel.events(), Lifecycle.State.STARTED) {
            sendMessage(it)
            sendPopSelf()
        }
        lifecycleOwner.toLifecycleStateFlow(viewModel.state(), Lifecycle.State.STARTED) { holder ->
            viewBinding.bindViews(holder)
        }
    }

    /**
     * Used both for the initial style and for every holder the state flow emits.
     */
    private fun DialogConfirmationBinding.bindViews(holder: Binding.Holder) {
        holder.applyFragmentStyle(this@ConfirmationFragment)
        holder.applySecondaryTextStyle(title)
        holder.applyLinkTextStyle(btnCancel)
        holder.applyLinkTextColors(btnOk)
    }

    override fun onFocusClaim(previouslyFocused: Parcelable?): Boolean {
        view?.requestFocus()
        return super.onFocusClaim(previouslyFocused)
    }
}
