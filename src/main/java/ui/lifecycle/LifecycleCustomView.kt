/*
 * Gives an edit text a lifecycle and a load gate. Queued runnables and extensions wait in
 * LifecycleViewImpl until the tracker's init callback flushes them. Attaching to the window starts
 * the tracker, and detaching clears rebindOnDestroy. This class has no defStyle constructor and
 * does not change focusability when a click listener is set.
 */
package ui.lifecycle

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.appcompat.widget.AppCompatEditText

open class LifecycleCustomView(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs), LifecycleOwner, LoadableView {

    private val lifecycleImpl = LifecycleViewImpl()

    /**
     * lifecycleImpl is declared above this property, so it is already initialized when this
     * tracker is built.
     */
    @SuppressLint("RestrictedApi")
    private val lifecycleManager = ViewLifecycleTracker(this, this) {
        lifecycleImpl.flushPending()
    }

    final override suspend fun awaitLoad(): Boolean = lifecycleImpl.awaitLoad()

    /**
     * Registers an extension of this view: its load is awaited with the view's, and it runs once
     * the view is loaded.
     */
    fun <E> addExtension(extension: E): E where E : Runnable, E : LoadAwaitable {
        lifecycleImpl.addChild(extension)
        lifecycleImpl.runOnLoad(extension)
        return extension
    }

    final override fun runOnLoad(runnable: Runnable) = lifecycleImpl.runOnLoad(runnable)

    override val lifecycle: Lifecycle get() = lifecycleManager

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleManager.attach()
    }

    final override fun onDetachedFromWindow() {
        lifecycleManager.rebindOnDestroy = false
        super.onDetachedFromWindow()
    }
}
