/*
 * Binds the stage screen's layout, whose root is a StageRoot. inflate builds it detached, and bind
 * gathers its visual layers, stage list, title, navigation buttons, the nested info card binding
 * and the failure stub.
 */
package presentation.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import presentation.R
import presentation.feature.stage.widget.StageListView
import presentation.feature.stage.widget.StageRoot
import presentation.widget.NavigationButtonSimpleLayout
import presentation.widget.layout.ResponsiveLayout
import presentation.widget.visual.VisualWidget

/** The views of res/layout/fragment_stage.xml that the stage screen binds. */
class FragmentStageBinding(
    private val rootView: StageRoot,
    val backgroundVisual: VisualWidget,
    val responsiveLayout: ResponsiveLayout,
    val stageListView: StageListView,
    val foregroundVisual: VisualWidget,
    val titleView: TextView,
    val navBtnView: NavigationButtonSimpleLayout,
    val infoCard: ViewInfoCardBinding,
    val failureStub: ViewStub,
) : ViewBinding {
    /**
     * Returning StageRoot lets callers use the root's own type without a cast.
     */
    override fun getRoot(): StageRoot = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentStageBinding =
            bind(inflater.inflate(R.layout.fragment_stage, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * The info card is found with requireViewById, which throws IllegalArgumentException when
         * the id is absent. It is then bound through ViewInfoCardBinding.bind, which requires a
         * FrameLayout. The other children are cast directly and fail on a missing id or a
         * different class.
         */
        fun bind(view: View): FragmentStageBinding = FragmentStageBinding(
            view as StageRoot,
            view.findViewById<View>(R.id.background_visual) as VisualWidget,
            view.findViewById<View>(R.id.responsive_layout) as ResponsiveLayout,
            view.findViewById<View>(R.id.stage_list_view) as StageListView,
            view.findViewById<View>(R.id.foreground_visual) as VisualWidget,
            view.findViewById<View>(R.id.title_view) as TextView,
            view.findViewById<View>(R.id.nav_btn_view) as NavigationButtonSimpleLayout,
            ViewInfoCardBinding.bind(ViewCompat.requireViewById(view, R.id.info_card)),
            view.findViewById<View>(R.id.failure_stub) as ViewStub,
        )
    }
}
