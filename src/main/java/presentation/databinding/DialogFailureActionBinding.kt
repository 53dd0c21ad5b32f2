/*
 * Turns the failure action dialog's layout into typed fields. inflate builds the view detached and
 * passes it to bind, which finds each child by id and casts it, so the layout must keep these ids
 * and view types.
 */
package presentation.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import binding.BindingBase
import presentation.R
import presentation.widget.LinkTextView

/** The views of res/layout/dialog_failure_action.xml that the failure action dialog binds. */
class DialogFailureActionBinding(
    private val rootView: LinearLayout,
    val title: LinkTextView,
    val closeButton: LinkTextView,
    val message: TextView,
    val cancelButton: LinkTextView,
    val actionButton: LinkTextView,
) : BindingBase {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflating against parent gives the view parent's layout params. The view is then added
         * only when attachToParent is true and parent is non-null, so a null parent yields a
         * detached view.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogFailureActionBinding =
            bind(inflater.inflate(R.layout.dialog_failure_action, parent, false).also { if (attachToParent) parent?.addView(it) })

        fun bind(view: View): DialogFailureActionBinding = DialogFailureActionBinding(
            view as LinearLayout,
            view.findViewById<View>(R.id.title) as LinkTextView,
            view.findViewById<View>(R.id.closeButton) as LinkTextView,
            view.findViewById<View>(R.id.message) as TextView,
            view.findViewById<View>(R.id.cancelButton) as LinkTextView,
            view.findViewById<View>(R.id.actionButton) as LinkTextView,
        )
    }
}
