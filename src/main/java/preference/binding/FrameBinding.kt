package preference.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R

/** View binding of res/layout/frame.xml (a NoItem row: an empty frame), as Android's view binding would generate it. */
class FrameBinding(
    private val rootView: FrameLayout,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FrameBinding {
            val view = inflater.inflate(R.layout.frame, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): FrameBinding = FrameBinding(
            view as FrameLayout,
        )
    }
}
