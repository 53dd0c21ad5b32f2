/*
 * Binds one background page's layout. The constructor is private, so instances come only from
 * inflate or bind, and bind looks up the widget and seam views once by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.widget.LinkImageView
import presentation.widget.visual.VisualWidget

/** View binding of res/layout/background_item.xml (one page of the album's background: background/BackgroundAdapter). */
class BackgroundItemBinding private constructor(
    private val rootView: FrameLayout,
    val widget: VisualWidget,
    val seam: LinkImageView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BackgroundItemBinding {
            // The parent is passed only so the root's layout_ attributes are resolved against it;
            // attaching is left to the next step.
            val root = inflater.inflate(R.layout.background_item, parent, false)
            // With a null parent, attachToParent true adds nothing and raises no error.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): BackgroundItemBinding = BackgroundItemBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.widget) as VisualWidget,
            view.findViewById<View>(R.id.seam) as LinkImageView,
        )
    }
}
