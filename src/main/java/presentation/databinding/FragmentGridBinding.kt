/*
 * Binds the grid screen's layout. inflate creates the view detached, and bind collects its
 * children, including a nested binding for the included info card and the stub that can later hold
 * the failure view.
 */
package presentation.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import presentation.R
import presentation.widget.NavigationButtonSimpleLayout
import presentation.widget.visual.VisualWidget

/**
 * The views of res/layout/fragment_grid.xml that the grid screen binds. The grid is typed View: the
 * screen takes it as a RecyclerView, a leanback HorizontalGridView on a television.
 */
class FragmentGridBinding(
    private val rootView: FrameLayout,
    val visualWidget: VisualWidget,
    val recyclerView: View,
    val playButton: FloatingActionButton,
    val retryButton: FloatingActionButton,
    val navBtnView: NavigationButtonSimpleLayout,
    val infoCard: ViewInfoCardBinding,
    val failureStub: ViewStub,
) : ViewBinding {
    /**
     * Returning FrameLayout narrows ViewBinding's View, so callers need no cast.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentGridBinding =
            bind(inflater.inflate(R.layout.fragment_grid, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * The grid and the info card are found with requireViewById, which throws
         * IllegalArgumentException when the id is missing. The grid is kept as a plain View, so
         * any view class passes here and the screen decides its type. The other children are cast
         * directly and fail on a missing id or a wrong class.
         */
        fun bind(view: View): FragmentGridBinding = FragmentGridBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.visual_widget) as VisualWidget,
            ViewCompat.requireViewById(view, R.id.recycler_view),
            view.findViewById<View>(R.id.play_button) as FloatingActionButton,
            view.findViewById<View>(R.id.retry_button) as FloatingActionButton,
            view.findViewById<View>(R.id.nav_btn_view) as NavigationButtonSimpleLayout,
            ViewInfoCardBinding.bind(ViewCompat.requireViewById(view, R.id.info_card)),
            view.findViewById<View>(R.id.failure_stub) as ViewStub,
        )
    }
}
