/*
 * Inflates or wraps the one-button row and keeps typed references to it; inflate hands the view to
 * bind after the optional attach.
 */
package preference.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.widget.LinkTextView

/** View binding of res/layout/item.xml (a ButtonItem row: one button), as Android's view binding would generate it. */
class ItemBinding(
    private val rootView: FrameLayout,
    val button: LinkTextView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemBinding {
            val view = inflater.inflate(R.layout.item, parent, false)
            // With a null parent, attachToParent true adds the view nowhere and still returns the
            // binding.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The casts throw if the root is not a FrameLayout or R.id.button is missing.
         */
        fun bind(view: View): ItemBinding = ItemBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.button) as LinkTextView,
        )
    }
}
