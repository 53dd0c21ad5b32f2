package presentation.feature.failure

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.types.DiScopeFactory
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import app.talmeno.applyFragmentStyle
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
        // A missing or non-FailureScreen argument gives a null cause, so the flow emits nothing.
        val cause = navArgument as? FailureScreen
        val state = flowOf(cause?.cause).filterNotNull()

        // The helper's callback styles this card with each surface style (the dispatcher's kind 3).
        bindFailureHelper(
            lifecycleOwner,
            DiScopeFactory.directOf(this@FailureFragment.di),
            failureStub,
            state
        ) { it.applyFragmentStyle(this@FailureFragment) }
    }
}
