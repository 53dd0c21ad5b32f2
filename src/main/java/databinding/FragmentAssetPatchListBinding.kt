/*
 * Wraps the asset-patch list layout. inflate builds the tree and passes its root to bind. bind
 * casts the root to LinearLayout and looks up the search card, its text field and the list by id,
 * and callers then reach those views through the fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import binding.BindingBase
import com.google.android.material.card.MaterialCardView
import eu.calmenix.mediabox.R

/** View binding of res/layout/fragment_asset_patch_list.xml (the asset-patch list). */
class FragmentAssetPatchListBinding private constructor(
    private val rootView: LinearLayout,
    val searchCard: MaterialCardView,
    val searchEditText: EditText,
    val recyclerView: RecyclerView,
) : BindingBase {
    /**
     * Returns the same LinearLayout that bind received.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflation and the optional attach both run inside also before bind, so the view is
         * already in parent (when asked and parent is non-null) by the time the fields are found.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAssetPatchListBinding =
            bind(inflater.inflate(R.layout.fragment_asset_patch_list, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * Each lookup throws if its id is absent or names a view of another class.
         */
        @JvmStatic
        fun bind(view: View): FragmentAssetPatchListBinding = FragmentAssetPatchListBinding(
            view as LinearLayout,
            view.findViewById<View>(R.id.searchCard) as MaterialCardView,
            view.findViewById<View>(R.id.searchEditText) as EditText,
            view.findViewById<View>(R.id.recyclerView) as RecyclerView,
        )
    }
}
