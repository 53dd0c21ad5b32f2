/*
 * Keeps typed references to the wheel layout's views, including a nested info card binding and a
 * failure stub that is not yet inflated; inflate creates the tree from fragment_wheel and passes
 * it to bind, which does all the lookups once.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.databinding.ViewInfoCardBinding
import presentation.feature.wheel.widget.WheelListView
import presentation.widget.LinkImageButtonView
import presentation.widget.NavigationButtonSimpleLayout
import presentation.widget.layout.ResponsiveLayout
import presentation.widget.visual.VisualWidget

/** The views of res/layout/fragment_wheel.xml that the wheel screen (app.wheel.WheelFragment) binds. */
class WheelBinding(
    private val rootView: ConstraintLayout,
    val responsiveLayout: ResponsiveLayout,
    val wheelList: WheelListView,
    val buttonOne: LinkImageButtonView,
    val buttonTwo: LinkImageButtonView,
    val buttonThree: LinkImageButtonView,
    val navBtnView: NavigationButtonSimpleLayout,
    val accessibilityGroup: FrameLayout,
    val accessibilityBinding: ViewInfoCardBinding,
    val failureStub: ViewStub,
    val backgroundVisual: VisualWidget,
    val titleView: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * The parent is given to the inflater with attach false, which only shapes the layout
         * parameters; the view is then added by hand when asked, and it stays detached if the
         * parent is null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WheelBinding =
            bind(inflater.inflate(R.layout.fragment_wheel, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * buttonOne, buttonTwo and buttonThree share a type, so their lines must keep the
         * constructor's order. requireViewById throws IllegalArgumentException when
         * accessibility_binding is absent, while the other lookups throw at their casts.
         * failureStub keeps pointing at the stub itself, which inflating it removes from the tree.
         */
        fun bind(view: View): WheelBinding = WheelBinding(
            view as ConstraintLayout,
            view.findViewById<View>(R.id.responsive_layout) as ResponsiveLayout,
            view.findViewById<View>(R.id.wheel_list) as WheelListView,
            view.findViewById<View>(R.id.button_one) as LinkImageButtonView,
            view.findViewById<View>(R.id.button_two) as LinkImageButtonView,
            view.findViewById<View>(R.id.button_three) as LinkImageButtonView,
            view.findViewById<View>(R.id.nav_btn_view) as NavigationButtonSimpleLayout,
            view.findViewById<View>(R.id.accessibility_group) as FrameLayout,
            ViewInfoCardBinding.bind(ViewCompat.requireViewById(view, R.id.accessibility_binding)),
            view.findViewById<View>(R.id.failure_stub) as ViewStub,
            view.findViewById<View>(R.id.background_visual) as VisualWidget,
            view.findViewById<View>(R.id.title_view) as TextView,
        )
    }
}
