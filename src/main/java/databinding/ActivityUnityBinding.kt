/*
 * Wraps the inflated activity_unity layout and hands out its root and three child views as typed
 * fields, so callers do not look them up again. An instance comes from inflate or bind, and bind
 * looks up and casts each view once.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.widget.LinkImageButtonView
import presentation.widget.transition.TransitionView

/** View binding of res/layout/activity_unity.xml, as Android's view binding would generate it. */
class ActivityUnityBinding(
    private val rootView: FrameLayout,
    val transitionView: TransitionView,
    val infoView: TextView,
    val closeBtn: LinkImageButtonView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * With a null parent the root's layout_ attributes from the XML are dropped, and the view
         * comes back unattached.
         */
        fun inflate(inflater: LayoutInflater): ActivityUnityBinding = bind(inflater.inflate(R.layout.activity_unity, null, false))

        fun bind(view: View): ActivityUnityBinding = ActivityUnityBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.transition_view) as TransitionView,
            view.findViewById<View>(R.id.info_view) as TextView,
            view.findViewById<View>(R.id.close_btn) as LinkImageButtonView,
        )
    }
}
