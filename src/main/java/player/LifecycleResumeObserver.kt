package player

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Toggles binder.isVisible: false in onPause, true in onResume, following owner lifecycle callbacks.
 */
internal class LifecycleResumeObserver(private val binder: LifecycleBinder) : DefaultLifecycleObserver {
    override fun onPause(owner: LifecycleOwner) {
        binder.isVisible = false
    }

    override fun onResume(owner: LifecycleOwner) {
        binder.isVisible = true
    }
}
