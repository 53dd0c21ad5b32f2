/*
 * Binds the licence-list layout's root, search card, search field and list to typed fields:
 * inflate inflates the layout and passes it to bind, which casts the root and looks up each child
 * by id.
 */
package app.license.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import binding.BindingBase
import com.google.android.material.card.MaterialCardView
import eu.calmenix.mediabox.R

/** View binding of res/layout/fragment_license_list.xml (the licence list with its search field). */
class FragmentLicenseListBinding private constructor(
    private val rootView: ConstraintLayout,
    val searchCard: MaterialCardView,
    val searchEditText: EditText,
    val list: RecyclerView,
) : BindingBase {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * The view is inflated unattached, then added to parent only when attachToParent is set; a
         * null parent adds nothing.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentLicenseListBinding =
            bind(inflater.inflate(R.layout.fragment_license_list, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * A missing id fails its cast with a NullPointerException.
         */
        @JvmStatic
        fun bind(view: View): FragmentLicenseListBinding = FragmentLicenseListBinding(
            view as ConstraintLayout,
            view.findViewById<View>(R.id.searchCard) as MaterialCardView,
            view.findViewById<View>(R.id.searchEditText) as EditText,
            view.findViewById<View>(R.id.list) as RecyclerView,
        )
    }
}
