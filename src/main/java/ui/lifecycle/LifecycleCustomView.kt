package ui.lifecycle

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import android.view.View

open class LifecycleCustomView(context: Context, attrs: AttributeSet?) : View(context, attrs), LifecycleOwner, LoadableView {

    private val lifecycleImpl = LifecycleViewImpl()

    @SuppressLint("RestrictedApi")
    private val lifecycleManager = ViewLifecycleTracker(this, this) {
        lifecycleImpl.flushPending()
    }

    final override suspend fun awaitLoad(): Boolean = lifecycleImpl.awaitLoad()

    final override fun runOnLoad(runnable: Runnable) = lifecycleImpl.runOnLoad(runnable)

    override val lifecycle: Lifecycle get() = lifecycleManager

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // attach() runs only after the superclass attach has finished.
        lifecycleManager.attach()
    }

    final override fun onDetachedFromWindow() {
        // Cleared before the superclass detach runs, so the tracker already sees false during
        // detach.
        lifecycleManager.rebindOnDestroy = false
        super.onDetachedFromWindow()
    }
}
