/*
 * Shows an error dialog whose content comes from an ErrorDialogViewModel built from the
 * ErrorScreen and Failure held in the fragment's arguments. In onCreate, the link button pops the
 * dialog and load failures go to the failure stub helper. Each view-model flow is passed to
 * toLifecycleStateFlow with Lifecycle.State.STARTED and a consumer, feeding navigation, decor,
 * close button, background and title.
 */
package presentation.feature.failure

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import presentation.widget.link.setButtonOrHide
import databinding.DialogErrorLoadingBinding
import app.di2.viewModel
import app.model.ErrorScreen
import app.background.StatefulVisualModel
import errors.ErrorType as Failure
import pelvorix.asset.serialization.toLifecycleStateFlow
import kotlinx.coroutines.flow.filterNotNull
import org.kodein.di.direct
import presentation.core.fragment.CardAnimationFragment

internal class ErrorDialogFragment : CardAnimationFragment<DialogErrorLoadingBinding>() {

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> DialogErrorLoadingBinding
        get() = DialogErrorLoadingBinding::inflate

    /**
     * The two lambdas read the ErrorScreen and then the Failure from the fragment arguments,
     * matching the order of the view model's last two constructor parameters.
     */
    private val errorViewModel: ErrorDialogViewModel by viewModel<ErrorDialogViewModel>(
        { argument<ErrorScreen>() },
        { argument<Failure>() }
    )

    override fun DialogErrorLoadingBinding.onCreate(
        lifecycleOwner: LifecycleOwner,
        savedInstanceState: Bundle?
    ) {
        linkButton.setOnClickListener {
            sendPopSelf()
        }
        // The errors flow emits null after a successful load, so nulls are dropped and the helper
        // only sees real failures.
        bindFailureHelperDefault(
            lifecycleOwner,
            direct,
            failureStub,
            errorViewModel.errors.filterNotNull()
        )
        // Navigation intents are forwarded to the fragment's own send.
        lifecycleOwner.toLifecycleStateFlow(
            errorViewModel.navigationIntents,
            Lifecycle.State.STARTED,
            this@ErrorDialogFragment::send
        )
        lifecycleOwner.toLifecycleStateFlow(
            errorViewModel.screenModel,
            Lifecycle.State.STARTED,
            { bindDecor(it, this@ErrorDialogFragment) }
        )
        lifecycleOwner.toLifecycleStateFlow(
            errorViewModel.button,
            Lifecycle.State.STARTED,
            linkButton::setButtonOrHide
        )
        // The single background is wrapped as a one-element list, with null as the second
        // StatefulVisualModel argument.
        lifecycleOwner.toLifecycleStateFlow(
            errorViewModel.visualModels,
            Lifecycle.State.STARTED,
            { visualWidget.setVisualModelList(listOf(StatefulVisualModel(it, null))) }
        )
        // error emits only the Failure given at creation, so the title is bound once from it.
        lifecycleOwner.toLifecycleStateFlow(
            errorViewModel.error,
            Lifecycle.State.STARTED,
            {
                it.bindView(title, this@ErrorDialogFragment)
            }
        )
    }
}
