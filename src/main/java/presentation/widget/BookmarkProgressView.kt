/*
 * A card-style progress view that inflates its layout into itself and resolves four required child
 * views into a binding. Assigning downloadProgress switches the display between a suspended state
 * and a numeric progress state. The binding is built in init, before any outside assignment to
 * downloadProgress can reach the setter.
 */
package presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import bindings.BookmarkProgressBinding
import com.google.android.material.progressindicator.CircularProgressIndicator
import app.di5.layoutInflater
import app.model.DownloadProgress
import app.model.Template
import androidx.viewbinding.ViewBindings

class BookmarkProgressView(
        context: Context,
        attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    val binding: BookmarkProgressBinding

    /**
     * This initializer stores the value without running the setter, so the children keep their
     * inflated state until the first assignment.
     */
    var downloadProgress = DownloadProgress(0, false)
        set(value) {
            field = value
            // When suspended, a fixed template is shown with the suspended text, and the indicator
            // is removed from layout.
            if (value.isSuspended) {
                binding.progressText.template = Template(context.getString(2131951660))
                binding.suspendedText.visibility = View.VISIBLE
                binding.progressIndicator.visibility = View.GONE
            } else {
                // The number is passed both as a value and as a string argument. For example, 42
                // gives the arguments listOf("42").
                binding.progressText.template = Template(context.getString(2131951661), value.number, listOf(value.number.toString()))
                binding.suspendedText.visibility = View.GONE
                binding.progressIndicator.visibility = View.VISIBLE
            }
        }

    companion object {
        // Looks up the required child views; a missing one fails with its resource name.
        fun inflateChild(view: View): BookmarkProgressBinding {
            // id always holds the view currently being looked up, so the exception names the first
            // required child that is missing, checked in this order.
            var id = 2131427724
            val suspendedText = ViewBindings.findChildViewById<View>(view, 2131427724) as LinkTextView?
            if (suspendedText != null) {
                id = 2131428270
                val progressIndicator = ViewBindings.findChildViewById<View>(view, 2131428270) as CircularProgressIndicator?
                if (progressIndicator != null) {
                    id = 2131428274
                    // This child is only checked for presence; it is not stored in the binding.
                    if ((ViewBindings.findChildViewById<View>(view, 2131428274) as FrameLayout?) != null) {
                        id = 2131428482
                        val progressText = ViewBindings.findChildViewById<View>(view, 2131428482) as LinkTextView?
                        if (progressText != null) {
                            // The inflated root must be a CardView, or this cast throws.
                            return BookmarkProgressBinding(view as CardView, suspendedText, progressIndicator, progressText)
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    init {
        // The layout is inflated without attaching and then added explicitly, so the inflated view
        // becomes this frame's single child.
        val view = layoutInflater.inflate(2131624260, this, false)
        addView(view)
        binding = inflateChild(view)
    }
}
