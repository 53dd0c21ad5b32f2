package presentation.feature.failure

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.types.DiScopeFactory
import kotlinx.coroutines.flow.flowOf
import app.model.FailureScreen
import presentation.core.fragment.CardAnimationFragment
import presentation.databinding.DialogFailureBinding
import release.ViewBindingProvider

class FailureFragment :
    CardAnimationFragment<DialogFailureBinding>(),
    ViewBindingProvider {
    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> DialogFailureBinding
        get() = DialogFailureInflater

    override fun DialogFailureBinding.onCreate(
        lifecycleOwner: LifecycleOwner,
        savedInstanceState: Bundle?,
    ) {
        // A missing or non-FailureScreen argument gives a null cause, so the flow emits a single
        // null.
        val cause = navArgument as? FailureScreen
        val state = flowOf(cause?.cause)

        FailureHelper(
            lifecycleOwner,
            DiScopeFactory.scopeOf(this@FailureFragment),
            failureStub,
            state
        ) {
            // The result key is this class's name, so listeners must register under
            // FailureFragment::class.java.name.
            requireActivity().supportFragmentManager.setFragmentResult(
                this@FailureFragment::class.java.name,
                it,
            )
        }
    }
}
