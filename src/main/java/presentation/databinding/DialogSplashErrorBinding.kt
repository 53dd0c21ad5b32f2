/*
 * Turns the splash error dialog's layout into typed fields for its visual, its texts and its
 * support controls. inflate builds the view detached and hands it to bind, the only place the
 * children are looked up.
 */
package presentation.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import binding.BindingBase
import presentation.R
import presentation.widget.LinkImageButtonView
import presentation.widget.LinkTextView
import presentation.widget.visual.VisualWidget

/** The views of res/layout/dialog_splash_error.xml that the splash's error dialog binds. */
class DialogSplashErrorBinding(
    private val rootView: FrameLayout,
    val visualWidget: VisualWidget,
    val title: LinkTextView,
    val errorCodes: LinkTextView,
    val errorCodeDetails: LinkTextView,
    val retryTextView: LinkTextView,
    val offlineModeTextView: LinkTextView,
    val onlineModeTextView: LinkTextView,
    val supportTextBtn: LinkTextView,
    val supportBtn: LinkImageButtonView,
) : BindingBase {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * The parent only supplies layout params during inflation. The view joins it afterwards,
         * when attachToParent is true and parent is non-null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogSplashErrorBinding =
            bind(inflater.inflate(R.layout.dialog_splash_error, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * Each lookup is cast to a non-null type, so an id absent from the layout throws on the
         * null result, and a view of another class throws ClassCastException. bind must therefore
         * be given this layout's root.
         */
        fun bind(view: View): DialogSplashErrorBinding = DialogSplashErrorBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.visualWidget) as VisualWidget,
            view.findViewById<View>(R.id.title) as LinkTextView,
            view.findViewById<View>(R.id.errorCodes) as LinkTextView,
            view.findViewById<View>(R.id.errorCodeDetails) as LinkTextView,
            view.findViewById<View>(R.id.retryTextView) as LinkTextView,
            view.findViewById<View>(R.id.offlineModeTextView) as LinkTextView,
            view.findViewById<View>(R.id.onlineModeTextView) as LinkTextView,
            view.findViewById<View>(R.id.supportTextBtn) as LinkTextView,
            view.findViewById<View>(R.id.supportBtn) as LinkImageButtonView,
        )
    }
}
