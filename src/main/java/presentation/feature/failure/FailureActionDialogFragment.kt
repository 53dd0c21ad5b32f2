/*
 * Shows a card dialog for a failure by connecting its buttons and views to a view model. The
 * cancel and action buttons go to the view model, and the close button dismisses directly. In
 * onCreate, each view-model flow is passed to toLifecycleStateFlow with the same STARTED state and
 * a callback that sets one view property or dismisses.
 */
package presentation.feature.failure

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.di2.viewModel
import pelvorix.asset.serialization.toLifecycleStateFlow
import presentation.core.fragment.CardAnimationFragment
import presentation.databinding.DialogFailureActionBinding
import screen.DialogScreen

class FailureActionDialogFragment :
    CardAnimationFragment<DialogFailureActionBinding>(),
    DialogScreen {

    /** Made from the failure this dialog was opened for (its FailureActionScreen, argument 0). */
    private val viewModel: FailureActionDialogViewModel by viewModel(
        { navArgument }
    )

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> DialogFailureActionBinding
        get() = DialogFailureActionBinding::inflate

    override fun DialogFailureActionBinding.onCreate(
        lifecycleOwner: LifecycleOwner,
        savedInstanceState: Bundle?,
    ) {
        closeButton.setOnClickListener { dismiss() }

        cancelButton.setOnClickListener { viewModel.onCancelClick() }

        actionButton.setOnClickListener { viewModel.onActionClick() }

        // All six bindings below share this value, so changing it changes the lifecycle state
        // every one of them is given.
        val state = Lifecycle.State.STARTED

        with(viewModel) {
            lifecycleOwner.toLifecycleStateFlow(titleText, state) { title.text = it }

            lifecycleOwner.toLifecycleStateFlow(actionText, state) { actionButton.text = it }

            lifecycleOwner.toLifecycleStateFlow(errorMessage, state) {
                // The message text is resolved against the fragment's Context. requireContext()
                // throws if the fragment is not attached.
                message.text = it.resolve(requireContext())
            }

            // The emitted Unit is ignored, so any emission dismisses the dialog, just as the close
            // button does.
            lifecycleOwner.toLifecycleStateFlow(navigationEvents, state) { dismiss() }

            // The setter of the view's isVisible property is passed as the callback, so each
            // emitted Boolean shows or hides the button.
            lifecycleOwner.toLifecycleStateFlow(cancelButtonVisible, state, (cancelButton::isVisible)::set)

            lifecycleOwner.toLifecycleStateFlow(closeButtonVisible, state, (closeButton::isVisible)::set)
        }
    }
}
