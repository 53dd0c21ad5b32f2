/*
 * Holds the seven views of the rename dialog layout. bind casts the root to LinearLayout and looks
 * up six children by id, and inflate feeds it a newly inflated view. Each child is cast to its
 * declared type, so one that is absent or differently typed throws in bind.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import binding.BindingBase
import eu.calmenix.mediabox.R
import presentation.widget.LinkEditText
import presentation.widget.LinkTextView

/** The views of res/layout/dialog_rename.xml that the rename dialog (app/rename/RenameFragment) binds. */
class DialogRenameBinding(
    private val rootView: LinearLayout,
    val title: LinkTextView,
    val field: LinkEditText,
    val btnClear: ImageButton,
    val btnScan: ImageButton,
    val btnCancel: LinkTextView,
    val btnOk: LinkTextView,
) : BindingBase {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The view is inflated unattached and added to parent only when attachToParent is true; a
         * null parent then leaves it unattached.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogRenameBinding =
            bind(inflater.inflate(R.layout.dialog_rename, parent, false).also { if (attachToParent) parent?.addView(it) })

        fun bind(view: View): DialogRenameBinding = DialogRenameBinding(
            view as LinearLayout,
            view.findViewById<View>(R.id.title) as LinkTextView,
            view.findViewById<View>(R.id.field) as LinkEditText,
            view.findViewById<View>(R.id.btnClear) as ImageButton,
            view.findViewById<View>(R.id.btnScan) as ImageButton,
            view.findViewById<View>(R.id.btnCancel) as LinkTextView,
            view.findViewById<View>(R.id.btnOk) as LinkTextView,
        )
    }
}
