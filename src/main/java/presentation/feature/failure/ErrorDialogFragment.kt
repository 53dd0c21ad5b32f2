package presentation.feature.failure

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import presentation.widget.link.setButtonOrHide
import databinding.DialogErrorLoadingBinding
import app.di2.viewModel
import app.model.ErrorScreen
import failure.Failure
import pelvorix.asset.serialization.toLifecycleStateFlow
import org.kodein.di.direct
import presentation.core.fragment.CardAnimationFragment

internal class ErrorDialogFragment : CardAnimationFragment<DialogErrorLoadingBinding>() {

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> DialogErrorLoadingBinding
        get() = DialogErrorLoadingBinding::inflate

    private val errorViewModel: ErrorDialogViewModel by viewModel<ErrorDialogViewModel>(
        { argument<ErrorScreen>() },
        { argument<Failure>() }
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onBackPressedDispatcher lives on the activity, so attaching to any non-FragmentActivity
        // context fails here rather than later when the callback is added.
        if (context !is FragmentActivity) {
            throw ClassCastException("${context::class.java.simpleName} can not be casted to ${FragmentActivity::class.java}!")
        }
        // Passing this fragment as owner keeps the callback active only while the fragment is
        // started, and drops it when the fragment is destroyed.
        context.onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun DialogErrorLoadingBinding.onCreate(
        lifecycleOwner: LifecycleOwner,
        savedInstanceState: Bundle?
    ) {
        linkButton.setOnClickListener {
            sendPopSelf()
        }
        bindFailureHelperDefault(
            lifecycleOwner,
            direct,
            failureStub,
            errorViewModel.errors
        )
        // Each collection below runs only while the lifecycle is at least STARTED.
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
        lifecycleOwner.toLifecycleStateFlow(
            errorViewModel.visualModels,
            Lifecycle.State.STARTED,
            { visualWidget.bindVisualModel(it) }
        )
        lifecycleOwner.toLifecycleStateFlow(
            errorViewModel.error,
            Lifecycle.State.STARTED,
            {
                it.bindView(title, this@ErrorDialogFragment)
            }
        )
    }

    /**
     * Enabled from construction, so back always pops this dialog instead of reaching the
     * activity's default back handling.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            sendPopSelf()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Removed on detach so the callback stops intercepting back presses once the fragment
        // leaves its activity.
        backPressedCallback.remove()
    }
}
