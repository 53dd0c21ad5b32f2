/*
 * Wraps the parental-area layout: inflate hands its unattached view to bind, which casts the root
 * to DrawerLayout and finds the navigation views and page container by id.
 */
package eu.calmenix.mediabox.presentation.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.widget.LinkTextView

/**
 * View binding of res/layout/fragment_talme_no.xml (the parental area, app/talmeno/TalmeNoFragment).
 * dlContainer stands only in a layout variant; this layout has none, so it is null.
 */
class FragmentTalmeNoBinding private constructor(
    private val rootView: DrawerLayout,
    val dlTalmeNo: DrawerLayout,
    val dlContainer: View?,
    val rvState: RecyclerView,
    val navTitleView: LinearLayout,
    val ibBack: Button,
    val tvPageTitle: LinkTextView,
    val ibClose: Button,
    val navigationContainer: FrameLayout,
) : ViewBinding {
    /**
     * The same DrawerLayout that dlTalmeNo holds.
     */
    override fun getRoot(): DrawerLayout = rootView

    companion object {
        /**
         * Inflating against parent without attaching gives the root the parent's layout params;
         * the root is added to a non-null parent only when attachToParent is set.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentTalmeNoBinding =
            bind(inflater.inflate(R.layout.fragment_talme_no, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * The root fills both rootView and dlTalmeNo, so both refer to one drawer;
         * navigation_container is the one lookup whose id differs from its property name. A
         * missing id or a view of another type throws.
         */
        @JvmStatic
        fun bind(view: View): FragmentTalmeNoBinding = FragmentTalmeNoBinding(
            view as DrawerLayout,
            view,
            null,
            view.findViewById<View>(R.id.rvState) as RecyclerView,
            view.findViewById<View>(R.id.navTitleView) as LinearLayout,
            view.findViewById<View>(R.id.ibBack) as Button,
            view.findViewById<View>(R.id.tvPageTitle) as LinkTextView,
            view.findViewById<View>(R.id.ibClose) as Button,
            view.findViewById<View>(R.id.navigation_container) as FrameLayout,
        )
    }
}
