/*
 * Gives a text view a lifecycle and a load gate. The tracker's init callback flushes the queued
 * runnables directly, so there is no onInit hook to override. Extensions register through
 * addExtension, which both adds them to the awaited children and queues them to run on load. It
 * must therefore be called before init; after init, LifecycleViewImpl throws
 * IllegalStateException.
 */
package ui.lifecycle

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.appcompat.widget.AppCompatTextView

open class LifecycleCustomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle), LifecycleOwner, LoadableView {

    private val lifecycleImpl = LifecycleViewImpl()

    final override suspend fun awaitLoad(): Boolean = lifecycleImpl.awaitLoad()

    final override fun runOnLoad(runnable: Runnable) = lifecycleImpl.runOnLoad(runnable)

    override val lifecycle: Lifecycle get() = lifecycleManager

    @SuppressLint("RestrictedApi")
    private val lifecycleManager = ViewLifecycleTracker(this, this) {
        lifecycleImpl.flushPending()
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleManager.attach()
    }

    final override fun onDetachedFromWindow() {
        lifecycleManager.rebindOnDestroy = false
        super.onDetachedFromWindow()
    }

    /**
     * Registers an extension of this view: its load is awaited with the view's, and it runs once
     * the view is loaded.
     */
    fun <E> addExtension(extension: E): E where E : Runnable, E : LoadAwaitable {
        // addChild runs first, so on an initialized view it throws before anything is queued.
        lifecycleImpl.addChild(extension)
        lifecycleImpl.runOnLoad(extension)
        return extension
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        super.setOnClickListener(listener)
        if (listener != null) {
            isFocusable = true
        }
    }
}
