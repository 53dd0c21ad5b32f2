/*
 * Gives the confirmation dialog its title and two buttons as typed fields over one inflated
 * layout. Instances come only from inflate, which inflates, optionally attaches and then binds, or
 * from bind on a view that is already inflated.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import binding.BindingBase
import eu.calmenix.mediabox.R
import presentation.widget.LinkTextView

/** View binding of res/layout/dialog_confirmation.xml (the confirmation dialog: confirmation/ConfirmationFragment). */
class DialogConfirmationBinding private constructor(
    private val rootView: LinearLayout,
    val title: LinkTextView,
    val btnCancel: LinkTextView,
    val btnOk: LinkTextView,
) : BindingBase {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogConfirmationBinding {
            val root = inflater.inflate(R.layout.dialog_confirmation, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A missing id makes the cast of null throw NullPointerException, and a view of another
         * class throws ClassCastException, so the layout and these fields must change together.
         */
        @JvmStatic
        fun bind(view: View): DialogConfirmationBinding = DialogConfirmationBinding(
            view as LinearLayout,
            view.findViewById<View>(R.id.title) as LinkTextView,
            view.findViewById<View>(R.id.btnCancel) as LinkTextView,
            view.findViewById<View>(R.id.btnOk) as LinkTextView,
        )
    }
}
