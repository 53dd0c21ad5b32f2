/*
 * Binds the parental gate card: the instruction, question and message texts, a group holding ten
 * digit buttons and a stub for failure content. inflate inflates against the parent, attaches only
 * when asked and then calls bind. The constructor is private, so bind is the only place the views
 * are looked up.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import binding.BindingBase
import eu.calmenix.mediabox.R
import presentation.widget.LinkTextButtonView
import presentation.widget.LinkTextView

/** View binding of res/layout/dialog_parental_gate.xml (the parental gate card, GartaLioDialogFragment). */
class DialogParentalGateBinding private constructor(
    private val rootView: LinearLayout,
    val instructions: LinkTextView,
    val question: LinkTextView,
    val message: LinkTextView,
    val gateButtons: ViewGroup,
    val digit0: LinkTextButtonView,
    val digit1: LinkTextButtonView,
    val digit2: LinkTextButtonView,
    val digit3: LinkTextButtonView,
    val digit4: LinkTextButtonView,
    val digit5: LinkTextButtonView,
    val digit6: LinkTextButtonView,
    val digit7: LinkTextButtonView,
    val digit8: LinkTextButtonView,
    val digit9: LinkTextButtonView,
    val failureStub: ViewStub,
) : BindingBase {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogParentalGateBinding {
            val root = inflater.inflate(R.layout.dialog_parental_gate, parent, false)
            // With a null parent, attachToParent true does nothing and the caller must add the
            // root itself.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each digitN field is bound to the id with the same digit, for example digit7 to
         * R.id.digit7, so a button's field name gives the digit of its id. gate_buttons is cast
         * only to ViewGroup, so any group class fits there, but a missing id still throws on the
         * null cast.
         */
        @JvmStatic
        fun bind(view: View): DialogParentalGateBinding = DialogParentalGateBinding(
            view as LinearLayout,
            view.findViewById<View>(R.id.instructions) as LinkTextView,
            view.findViewById<View>(R.id.question) as LinkTextView,
            view.findViewById<View>(R.id.message) as LinkTextView,
            view.findViewById<View>(R.id.gate_buttons) as ViewGroup,
            view.findViewById<View>(R.id.digit0) as LinkTextButtonView,
            view.findViewById<View>(R.id.digit1) as LinkTextButtonView,
            view.findViewById<View>(R.id.digit2) as LinkTextButtonView,
            view.findViewById<View>(R.id.digit3) as LinkTextButtonView,
            view.findViewById<View>(R.id.digit4) as LinkTextButtonView,
            view.findViewById<View>(R.id.digit5) as LinkTextButtonView,
            view.findViewById<View>(R.id.digit6) as LinkTextButtonView,
            view.findViewById<View>(R.id.digit7) as LinkTextButtonView,
            view.findViewById<View>(R.id.digit8) as LinkTextButtonView,
            view.findViewById<View>(R.id.digit9) as LinkTextButtonView,
            view.findViewById<View>(R.id.failure_stub) as ViewStub,
        )
    }
}
