/*
 * Holds the error dialog's views: a visual widget, a title, a link button and a stub for failure
 * content. inflate builds the view tree and then calls bind, which looks up each child once, so
 * the fields stay fixed for the life of the binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import binding.BindingBase
import eu.calmenix.mediabox.R
import presentation.widget.LinkImageButtonView
import presentation.widget.LinkTextView
import presentation.widget.visual.VisualWidget

/** View binding of res/layout/dialog_error_loading.xml (the error dialog: presentation/feature/failure/ErrorDialogFragment). */
class DialogErrorLoadingBinding private constructor(
    private val rootView: FrameLayout,
    val visualWidget: VisualWidget,
    val title: LinkTextView,
    val linkButton: LinkImageButtonView,
    val failureStub: ViewStub,
) : BindingBase {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogErrorLoadingBinding {
            val root = inflater.inflate(R.layout.dialog_error_loading, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * ViewStub replaces itself in its parent when inflated, so failureStub still points at the
         * stub afterwards, not at the view it produced. The root must be a FrameLayout or the
         * first cast throws.
         */
        @JvmStatic
        fun bind(view: View): DialogErrorLoadingBinding = DialogErrorLoadingBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.visualWidget) as VisualWidget,
            view.findViewById<View>(R.id.title) as LinkTextView,
            view.findViewById<View>(R.id.linkButton) as LinkImageButtonView,
            view.findViewById<View>(R.id.failureStub) as ViewStub,
        )
    }
}
