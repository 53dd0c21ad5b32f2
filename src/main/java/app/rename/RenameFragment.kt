/*
 * Shows a dialog for entering a name and connects it to a RenameViewModel. When the view is
 * created it applies a style if one exists, fills the title, hint, input type and button labels
 * from a RenameScreen argument, and routes button clicks and the keyboard action to the view
 * model. It then collects the view model's flows while the lifecycle is at least STARTED:
 * navigation, results (sent to the opener before the dialog closes), text replacements, the OK
 * button's enabled state, visibility of the clear and scan buttons, and restyling. The first scan
 * value sets the field's text, and only edits made after that are reported through onNameChanged.
 */
package app.rename

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.databinding.DialogRenameBinding
import app.di2.viewModel
import app.lifecycle.collectWithLifecycle as collectIn
import app.navigation2.Binding
import app.talmeno.applyEditTextStyle
import app.talmeno.applyFragmentStyle
import app.talmeno.applyImageTintOnSurface
import app.talmeno.applyLinkTextColors
import app.talmeno.applyLinkTextStyle
import app.talmeno.applySecondaryTextStyle
import app.talmeno.getTalmeNoStyle
import app.text.FlowBinder
import app.model.RenameScreen
import presentation.core.fragment.CardAnimationFragment

class RenameFragment : CardAnimationFragment<DialogRenameBinding>() {

    /**
     * The lambda hands navArgument to the viewModel delegate.
     */
    private val renameViewModel: RenameViewModel by viewModel({ navArgument })

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> DialogRenameBinding
        get() = DialogRenameBinding::inflate

    override fun DialogRenameBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        val binding = this
        val talmeNoStyle = getTalmeNoStyle()
        // Styling happens here only when getTalmeNoStyle returns a holder; validationState can
        // apply a style again later.
        talmeNoStyle?.let {
            binding.applyParentalStyle(it)
        }
        val inputMethodManager = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
        // A local copy lets the RenameScreen check below smart-cast it.
        val navArgument = navArgument

        val btnCancel = binding.btnCancel
        val btnOk = binding.btnOk
        val field = binding.field

        // With any other argument type, the layout's own hint, labels and title stay in place.
        if (navArgument is RenameScreen) {
            field.template = navArgument.nameHintTemplate
            field.inputType = navArgument.inputType

            binding.title.apply {
                template = navArgument.titleTemplate
                // The title is hidden when the RenameScreen has no title template.
                visibility =
                    when (template) {
                        null -> View.GONE
                        else -> View.VISIBLE
                    }
            }

            // A null template keeps the button's label from the layout.
            navArgument.cancelTemplate?.let {
                btnCancel.template = it
            }

            navArgument.okTemplate?.let {
                btnOk.template = it
            }
        }

        binding.btnScan.setOnClickListener {
            renameViewModel.scan()
        }

        binding.btnClear.setOnClickListener {
            renameViewModel.clear()
        }

        btnCancel.setOnClickListener {
            renameViewModel.dismiss()
        }

        btnOk.setOnClickListener {
            renameViewModel.rename()
        }

        // Renames and hides the soft keyboard; returning false leaves the action unconsumed, so
        // the field's default handling still runs.
        binding.field.setOnEditorActionListener { _, _, _ ->
            renameViewModel.rename()
            inputMethodManager?.hideSoftInputFromWindow(binding.field.windowToken, 0)
            false
        }

        with(lifecycleOwner) {
            collectIn(renameViewModel.navigation(), Lifecycle.State.STARTED) { send(it) }

            // The outcome goes to the screen that opened the dialog, then the dialog closes itself.
            collectIn(renameViewModel.results(), Lifecycle.State.STARTED) {
                sendMessage(it)
                sendPopSelf()
            }

            collectIn(renameViewModel.events(), Lifecycle.State.STARTED) {
                field.setText(it as CharSequence)
                field.setSelection(field.length())
            }

            collectIn(renameViewModel.okEnabled(), Lifecycle.State.STARTED) {
                btnOk.isEnabled = it
            }

            // titleState controls the clear button's visibility, not the title's.
            collectIn(renameViewModel.titleState(), Lifecycle.State.STARTED) { isVisible ->
                binding.btnClear.visibility =
                    when {
                        isVisible -> View.VISIBLE
                        else -> View.GONE
                    }
            }

            // backEvents controls the scan button's visibility.
            collectIn(renameViewModel.backEvents(), Lifecycle.State.STARTED) {
                binding.btnScan.visibility =
                    when {
                        it -> View.VISIBLE
                        else -> View.GONE
                    }
            }

            collectIn(renameViewModel.validationState(), Lifecycle.State.STARTED) { holder: Binding.Holder ->
                binding.applyParentalStyle(
                    holder
                )
            }

            // Shared by the scan collector and the text watcher. It stays true until the first
            // scan value arrives, so the setText for that value runs while it is still true and is
            // not forwarded as an edit.
            var first = true
            val scanJob = collectIn(renameViewModel.scanEvents(), Lifecycle.State.STARTED) {
                binding.field.apply {
                    // Later scan values leave the text as it is and only move the cursor to the
                    // end.
                    if (first) {
                        setText(it)
                        first = false
                    }

                    setSelection(length())
                }
            }
            // Text changes are forwarded only after the initial value has been applied.
            FlowBinder.bindTextChanges(scanJob, field) {
                if (!first) {
                    renameViewModel.onNameChanged(it.toString())
                }
            }
        }
    }

    /**
     * Applies one style holder to the fragment and to each styled view of the dialog.
     */
    private fun DialogRenameBinding.applyParentalStyle(style: Binding.Holder) {
        style.applyFragmentStyle(this@RenameFragment)
        style.applySecondaryTextStyle(title)
        style.applyEditTextStyle(field)
        style.applyImageTintOnSurface(btnClear)
        style.applyImageTintOnSurface(btnScan)
        style.applyLinkTextStyle(btnCancel)
        style.applyLinkTextColors(btnOk)
    }
}
