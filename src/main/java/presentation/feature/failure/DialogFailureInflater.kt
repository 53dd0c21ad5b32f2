/*
 * Inflates the failure dialog layout into a DialogFailureBinding and serves as FailureFragment's
 * view-binding factory. The layout root must be a FrameLayout, or the cast throws. The failure
 * stub lookup throws a NullPointerException that names the missing resource id.
 */
package presentation.feature.failure

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import presentation.R
import presentation.databinding.DialogFailureBinding

object DialogFailureInflater : (
    LayoutInflater,
    ViewGroup?,
    Boolean,
) -> DialogFailureBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogFailureBinding {
        // Inflating detached and adding by hand means attachToParent set with a null parent fails
        // on the non-null assertion below.
        val root = inflater.inflate(R.layout.dialog_failure, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        val binding = DialogFailureBinding(
            root as FrameLayout,
            ViewBindings.findChildViewById<ViewStub>(root, R.id.failureStub)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.failureStub)}"),
        )

        return binding
    }
}
