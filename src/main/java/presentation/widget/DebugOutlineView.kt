/*
 * A text view that starts hidden and shows its own size as text whenever the size changes. It acts
 * as a LifecycleOwner through a ViewLifecycleTracker built on itself. Waiting for load and queuing
 * work on load are both delegated to one LifecycleViewImpl.
 */
package presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import presentation.widget.link.DebugOutlineInitFunction
import ui.lifecycle.LifecycleViewImpl
import ui.lifecycle.LoadableView
import ui.lifecycle.ViewLifecycleTracker
import widgets.BaseTextView

class DebugOutlineView(context: Context, attrs: AttributeSet?) : BaseTextView(context, attrs, 0), LifecycleOwner, LoadableView {

    val loadGate: LifecycleViewImpl = LifecycleViewImpl()
    /**
     * getLifecycle returns this tracker, so lifecycle observers of this view follow it.
     */
    val lifecycleRegistry: ViewLifecycleTracker = ViewLifecycleTracker(this, this, DebugOutlineInitFunction(this))

    init {
        visibility = View.GONE
    }

    /**
     * Suspends on the gate's own load state; this view adds no condition of its own.
     */
    override suspend fun awaitLoad(): Boolean {
        return loadGate.awaitLoad()
    }

    override fun runOnLoad(runnable: Runnable?) {
        loadGate.runOnLoad(runnable)
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // For example, a 320 by 240 size shows the text "320x240".
        text = "${w}x$h"
    }
}
