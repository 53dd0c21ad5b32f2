/*
 * Binds the mail-app error screen's layout, a LinearLayout root with a title and a cancel text.
 * inflate builds it detached, and bind finds both children by id and casts them.
 */
package presentation.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import binding.BindingBase
import presentation.R
import presentation.widget.LinkTextView

/** The views of res/layout/fragment_mail_app_error.xml that the mail-app error screen binds. */
class FragmentMailAppErrorBinding(
    private val rootView: LinearLayout,
    val title: LinkTextView,
    val btnCancel: LinkTextView,
) : BindingBase {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Layout params come from parent. The view is added to it only when attachToParent is true
         * and parent exists.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMailAppErrorBinding =
            bind(inflater.inflate(R.layout.fragment_mail_app_error, parent, false).also { if (attachToParent) parent?.addView(it) })

        fun bind(view: View): FragmentMailAppErrorBinding = FragmentMailAppErrorBinding(
            view as LinearLayout,
            view.findViewById<View>(R.id.title) as LinkTextView,
            view.findViewById<View>(R.id.btnCancel) as LinkTextView,
        )
    }
}
