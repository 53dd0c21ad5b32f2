/*
 * Shows a ten-digit keypad dialog backed by GartaLioDialogViewModel. Clicks and focus changes on
 * the digit buttons go to the view model, and its flows fill the question, instructions and
 * message texts, enable the button group, play a success effect and report errors. When testFlow
 * emits, the result is sent as a GartaLioMessage and the dialog dismisses itself. A passed result
 * first sets animateOnShow, so the exit animation adds a sway before the base card exit. Focus is
 * saved as a GartaLioFocus.ViewFocus holding the focused digit's view id and restored by looking
 * that id up again.
 */
package app.ui.support

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import databinding.DialogParentalGateBinding
import app.di2.viewModel as kodeinViewModel
import app.lifecycle.collectWithLifecycle
import presentation.feature.failure.bindFailureHelperDefault
import effect.player.EffectPlayer
import org.kodein.di.direct
import org.kodein.di.instance
import presentation.core.fragment.CardAnimationFragment
import presentation.widget.LinkTextButtonView

class GartaLioDialogFragment : CardAnimationFragment<DialogParentalGateBinding>() {
    /**
     * Obtained through the Kodein viewModel helper, which is given a lambda returning navArgument.
     * The fragment only reads its flows and forwards input to it.
     */
    val gartaLioViewModel: GartaLioDialogViewModel by kodeinViewModel({ navArgument })

    private val effectPlayer: EffectPlayer by instance()

    override fun createExitCardAnimator(): Animator {
        // Only when animateOnShow is true, a 0-to-1 animator drives CardSwayListener on the
        // container for animationDuration. The set plays it before the base exit animator, so the
        // sway finishes before the card leaves.
        return if (animateOnShow) {
            val animator = ValueAnimator.ofFloat(0f, 1f)
            val container = requireContainerBinding().container
            animator.duration = animationDuration
            animator.interpolator = interpolator
            animator.addUpdateListener(CardSwayListener(this, container))
            AnimatorSet().apply {
                playSequentially(
                    listOf(
                        animator,
                        super.createExitCardAnimator()
                    )
                )
            }
        } else {
            super.createExitCardAnimator()
        }
    }

    /**
     * Twice animationDuration covers the sway plus the base exit that runs after it in the sequential
     * set.
     */
    override fun exitDuration(set: AnimatorSet): Long {
        return if (animateOnShow)
            (animationDuration * 2)
        else
            super.exitDuration(set)
    }

    /**
     * Stays false unless the testFlow collector receives a PassedResult. It is read by both
     * createExitCardAnimator and exitDuration, so those two always agree on whether the sway is
     * included.
     */
    var animateOnShow: Boolean = false

    override fun DialogParentalGateBinding.onCreate(
        lifecycleOwner: LifecycleOwner,
        savedInstanceState: Bundle?
    ) {
        val binding = this
        // Posted so the focus request runs on a later pass of the main thread, after the view has
        // been laid out.
        binding.digit5.post { binding.digit5.requestFocus() }

        // List order matters: indexes 0 to 8 carry digits 1 to 9. For example, index 4 is
        // binding.digit5, which is labelled 5 and sends selectDigit(5).
        listOf(
            binding.digit1,
            binding.digit2,
            binding.digit3,
            binding.digit4,
            binding.digit5,
            binding.digit6,
            binding.digit7,
            binding.digit8,
            binding.digit9,
            binding.digit0
        ).forEachIndexed { index, view: LinkTextButtonView ->
            // The tenth button is the 0 key
            val buttonNumber = if (index == 9) 0 else (index + 1)
            view.setText(buttonNumber.toString())
            view.setOnClickListener { gartaLioViewModel.selectDigit(buttonNumber) }
            // Only gaining focus is reported; losing focus sends nothing to the view model.
            view.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    gartaLioViewModel.onDigitFocused(buttonNumber)
                }
            }
        }

        bindFailureHelperDefault(
            lifecycleOwner,
            direct,
            binding.failureStub,
            gartaLioViewModel.errors
        )

        // Each collector is passed Lifecycle.State.STARTED as the state in which it collects.
        collectWithLifecycle(
            lifecycleOwner,
            gartaLioViewModel.answers,
            Lifecycle.State.STARTED
        ) { answer ->
            binding.question.text = answer.question
        }
        // Any emission closes the dialog; its result goes to the screen that opened the gate first.
        collectWithLifecycle(
            lifecycleOwner,
            gartaLioViewModel.testFlow,
            Lifecycle.State.STARTED
        ) {
            // testFlow is typed Flow<*>, so each value is cast here. A value that is not a
            // TestResult makes this cast throw ClassCastException.
            val result = it as TestResult
            animateOnShow = result is TestResult.PassedResult
            sendMessage(GartaLioMessage(result))
            dismiss()
        }
        // Each Link emitted by progress is handed to effectPlayer.onSuccess.
        collectWithLifecycle(
            lifecycleOwner,
            gartaLioViewModel.progress,
            Lifecycle.State.STARTED,
            effectPlayer::onSuccess
        )
        collectWithLifecycle(
            lifecycleOwner,
            gartaLioViewModel.instructions,
            Lifecycle.State.STARTED
        ) { text ->
            binding.instructions.text = text
        }
        collectWithLifecycle(
            lifecycleOwner,
            gartaLioViewModel.gateState,
            Lifecycle.State.STARTED
        ) { enabled ->
            binding.gateButtons.isEnabled = enabled
        }
        collectWithLifecycle(
            lifecycleOwner,
            gartaLioViewModel.messageState,
            Lifecycle.State.STARTED
        ) { text ->
            binding.message.text = text
        }
    }

    /**
     * Returns whether the saved focus was handled. A ViewFocus succeeds only if a view with that
     * id exists under the root and accepts focus. Cleared, null, or a parcelable of another type
     * (the safe cast turns it into null) all count as handled.
     */
    override fun onFocusClaim(parcelable: Parcelable?): Boolean {
        return when (val state = parcelable as? GartaLioFocus) {
            is GartaLioFocus.ViewFocus -> {
                viewBinding.root.findViewById<View>(state.resourceId)
                    ?.requestFocus() == true
            }
            is GartaLioFocus.Cleared, null -> true
        }
    }

    override fun onFocusStateDefault(): Parcelable {
        // View id of digit5
        return GartaLioFocus.ViewFocus(
            2131427842
        )
    }

    override fun onFocusViewChanged(
        lostFocus: View?,
        gainedFocus: View?
    ): Parcelable? {
        // Only focus landing on one of the ten digit buttons is recorded, as a ViewFocus of its
        // id. Focus moving anywhere else, or being lost entirely, yields null. The lostFocus view
        // is ignored.
        val resourceId = gainedFocus?.id
        return resourceId.takeIf { id ->
            listOf(
                viewBinding.digit1.id,
                viewBinding.digit2.id,
                viewBinding.digit3.id,
                viewBinding.digit4.id,
                viewBinding.digit5.id,
                viewBinding.digit6.id,
                viewBinding.digit7.id,
                viewBinding.digit8.id,
                viewBinding.digit9.id,
                viewBinding.digit0.id
            ).contains(id)
        }?.let {
            GartaLioFocus.ViewFocus(it)
        }
    }

    /**
     * Supplies DialogParentalGateBinding::inflate as the factory that creates this fragment's
     * binding.
     */
    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> DialogParentalGateBinding
        get() = DialogParentalGateBinding::inflate
}
