/*
 * Gives an image view its own lifecycle and a load gate. Work queued with runOnLoad waits until
 * the tracker fires its init callback, which calls onInit to flush the queue. Attaching to the
 * window starts the tracker, and detaching clears rebindOnDestroy before the platform detach runs.
 * A subclass that overrides onInit must call super, or the queued work never runs.
 */
package ui.lifecycle

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.appcompat.widget.AppCompatImageView

open class LifecycleCustomGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle), LifecycleOwner, LoadableView {

    private val lifecycleImpl = LifecycleViewImpl()

    /** The view's load state: extensions join it (addChild: awaited with the view; runOnLoad: run once loaded). */
    protected val viewLifecycle: LifecycleViewImpl get() = lifecycleImpl

    open fun onInit() {
        lifecycleImpl.flushPending()
    }

    final override suspend fun awaitLoad(): Boolean = lifecycleImpl.awaitLoad()

    final override fun runOnLoad(runnable: Runnable) = lifecycleImpl.runOnLoad(runnable)

    override val lifecycle: Lifecycle get() = lifecycleManager

    /**
     * lifecycleImpl is declared above this property, so it is already initialized when the tracker
     * is constructed with this view.
     */
    @SuppressLint("RestrictedApi")
    private val lifecycleManager = ViewLifecycleTracker(this, this) {
        onInit()
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleManager.attach()
    }

    override fun onDetachedFromWindow() {
        lifecycleManager.rebindOnDestroy = false
        super.onDetachedFromWindow()
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        super.setOnClickListener(listener)
        if (listener != null) {
            // Only a non-null listener changes focusability. Passing null leaves the view
            // focusable if it already was.
            isFocusable = true
        }
    }
}
