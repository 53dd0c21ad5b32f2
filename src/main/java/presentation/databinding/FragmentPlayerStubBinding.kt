/*
 * Wraps the player stub's layout, which binds no children, so the root FrameLayout is the only
 * field.
 */
package presentation.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import presentation.R

/** The views of res/layout/fragment_player_stub.xml: the player stub module's root. */
class FragmentPlayerStubBinding(
    private val rootView: FrameLayout,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPlayerStubBinding =
            bind(inflater.inflate(R.layout.fragment_player_stub, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * The cast requires the layout's root to be a FrameLayout. No child is looked up, so any
         * content inside passes.
         */
        fun bind(view: View): FragmentPlayerStubBinding = FragmentPlayerStubBinding(view as FrameLayout)
    }
}
