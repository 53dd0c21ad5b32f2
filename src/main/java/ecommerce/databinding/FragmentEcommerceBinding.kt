package ecommerce.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import binding.BindingBase
import ecommerce.R

/** The views of res/layout/fragment_ecommerce.xml: the member-press screen's root (its page container, fragment_navhost, is found by id). */
class FragmentEcommerceBinding(
    private val rootView: FrameLayout,
) : BindingBase {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentEcommerceBinding =
            bind(inflater.inflate(R.layout.fragment_ecommerce, parent, false).also { if (attachToParent) parent?.addView(it) })

        fun bind(view: View): FragmentEcommerceBinding = FragmentEcommerceBinding(view as FrameLayout)
    }
}
