package confirmation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.di2.viewModelDelegate
import app.model.ConfirmationScreen
import app.navigation2.Binding
import app.talmeno.applyFragmentStyle
import app.talmeno.applyLinkTextColors
import app.talmeno.applyLinkTextStyle
import app.talmeno.applySecondaryTextStyle
import app.talmeno.findTalmeNoStyle
import databinding.DialogConfirmationBinding
import lifecycleflow.toLifecycleStateFlow
import presentation.core.fragment.CardAnimationFragment
import presentation.core.fragment.DialogAction

class ConfirmationFragment : CardAnimationFragment<DialogConfirmationBinding>() {
    override val viewBindingFactory
        get() = DialogConfirmationBinding::inflate
    private val viewModel by viewModelDelegate<ConfirmationViewModel>()
    override fun onCreate(
        viewBinding: DialogConfirmationBinding,
        lifecycleOwner: LifecycleOwner,
        savedInstanceState: Bundle?
    ) {
        // Styles the views immediately when a style is found, before the state flow emits; each
        // later holder restyles the same views.
        findTalmeNoStyle()?.let { style -> viewBinding.bindViews(style) }
        // Without a ConfirmationScreen argument, the layout's default title and button templates
        // stay.
        val request = navArgument as? ConfirmationScreen
        val btnCancel = viewBinding.btnCancel
        val btnOk = viewBinding.btnOk
        request?.apply {
            viewBinding.title.template = titleTemplate
            // A null template keeps the button's existing template.
            cancelTemplate?.let { btnCancel.template = it }
            okTemplate?.let { btnOk.template = it }
        }
        btnCancel.setOnClickListener { viewModel.dismiss() }
        btnOk.setOnClickListener { viewModel.accept() }
        // Each event maps to exactly one dialog action: Accept confirms and Dismiss dismisses.
        toLifecycleStateFlow(lifecycleOwner, viewModel.events(), Lifecycle.State.STARTED) {
            when (it) {
                ConfirmationEvent.Accept -> dispatchDialogAction(DialogAction.CONFIRM)
                ConfirmationEvent.Dismiss -> dispatchDialogAction(DialogAction.DISMISS)
            }
        }
        toLifecycleStateFlow(lifecycleOwner, viewModel.state(), Lifecycle.State.STARTED) { holder ->
            viewBinding.bindViews(holder)
        }
    }

    private fun DialogConfirmationBinding.bindViews(holder: Binding.Holder) {
        applyFragmentStyle(holder, this@ConfirmationFragment)
        applySecondaryTextStyle(holder, title)
        applyLinkTextStyle(holder, btnCancel)
        applyLinkTextColors(holder, btnOk)
    }

    /**
     * Does nothing when no view exists; the base result is returned unchanged.
     */
    override fun onFocusClaim(previouslyFocused: Parcelable?): Boolean {
        view?.requestFocus()
        return super.onFocusClaim(previouslyFocused)
    }
}
