/*
 * Binds the album screen layout to typed fields, including a nested binding for the included info
 * card. inflate creates the tree with the parent's layout params and optionally attaches it. bind
 * then finds every child with ViewCompat.requireViewById, which takes each view's type from the
 * constructor parameter it fills. The constructor is public, so a caller can also build a binding
 * from views it already holds.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.databinding.ViewInfoCardBinding
import presentation.feature.album.foreground.ForegroundRecyclerView
import presentation.widget.LinkImageButtonView
import presentation.widget.LinkSliderButtonView
import presentation.widget.NavigationButtonSimpleLayout

/** View binding of res/layout/fragment_book.xml (the album screen, app.album.AlbumFragment), as Android's view binding would generate it. */
class FragmentBookBinding(
    private val rootView: ConstraintLayout,
    val backgroundPager: RecyclerView,
    val foregroundPager: ForegroundRecyclerView,
    val imageButton: LinkImageButtonView,
    val secondImageButton: LinkImageButtonView,
    val slider: LinkSliderButtonView,
    val navBtnView: NavigationButtonSimpleLayout,
    val infoCard: ViewInfoCardBinding,
    val failureStub: ViewStub,
) : ViewBinding {
    /**
     * Returns the ConstraintLayout passed to bind.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentBookBinding {
            // attachToRoot false makes inflate return the layout's own root, with layout params
            // made for parent.
            val root = inflater.inflate(R.layout.fragment_book, parent, false)
            // A null parent skips the attach even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * requireViewById throws IllegalArgumentException when an id is missing, so a layout
         * without any of these views fails here, not later. The info_card view is wrapped in turn
         * by ViewInfoCardBinding.bind, so its children are found in the same call.
         */
        @JvmStatic
        fun bind(view: View): FragmentBookBinding = FragmentBookBinding(
            view as ConstraintLayout,
            ViewCompat.requireViewById(view, R.id.background_pager),
            ViewCompat.requireViewById(view, R.id.foreground_pager),
            ViewCompat.requireViewById(view, R.id.image_button),
            ViewCompat.requireViewById(view, R.id.second_image_button),
            ViewCompat.requireViewById(view, R.id.slider),
            ViewCompat.requireViewById(view, R.id.nav_btn_view),
            ViewInfoCardBinding.bind(ViewCompat.requireViewById(view, R.id.info_card)),
            ViewCompat.requireViewById(view, R.id.failure_stub),
        )
    }
}
