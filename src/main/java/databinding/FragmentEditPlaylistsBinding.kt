/*
 * Binds the playlist editor page, whose root is a MotionLayout, to typed fields: a search card
 * with its input and clear button, two RecyclerViews and a failure stub. inflate builds the tree
 * and passes its root to bind, which casts each child it looks up. The two lists are separate
 * fields, so each can have its own adapter.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageButton
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.RecyclerView
import binding.BindingBase
import com.google.android.material.card.MaterialCardView
import eu.calmenix.mediabox.R

/** View binding of res/layout/fragment_edit_playlists.xml (the parental area's playlist editor page). */
class FragmentEditPlaylistsBinding private constructor(
    private val rootView: MotionLayout,
    val searchCard: MaterialCardView,
    val searchInput: EditText,
    val clearBtn: ImageButton,
    val quickRecyclerView: RecyclerView,
    val list: RecyclerView,
    val failureStub: ViewStub,
) : BindingBase {
    /**
     * Returns the root typed as MotionLayout, so callers can drive its transitions without a cast.
     */
    override fun getRoot(): MotionLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentEditPlaylistsBinding {
            // Inflating with attachToRoot false gives the page's own root, with layout params made
            // for parent.
            val root = inflater.inflate(R.layout.fragment_edit_playlists, parent, false)
            // Attaching is optional and is skipped when parent is null.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * quickRecyclerView and list are both RecyclerView, so only their ids tell them apart. A
         * missing id or a view of the wrong class throws here. failureStub keeps pointing to the
         * stub after it is inflated.
         */
        @JvmStatic
        fun bind(view: View): FragmentEditPlaylistsBinding = FragmentEditPlaylistsBinding(
            view as MotionLayout,
            view.findViewById<View>(R.id.searchCard) as MaterialCardView,
            view.findViewById<View>(R.id.searchInput) as EditText,
            view.findViewById<View>(R.id.clearBtn) as ImageButton,
            view.findViewById<View>(R.id.quickRecyclerView) as RecyclerView,
            view.findViewById<View>(R.id.list) as RecyclerView,
            view.findViewById<View>(R.id.failureStub) as ViewStub,
        )
    }
}
