package player

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Toggles binder.visible: false in t, true in b, following owner lifecycle callbacks.
 */
class LifecycleResumeObserver(private val binder: LifecycleBinder) : DefaultLifecycleObserver {
    override fun t(owner: LifecycleOwner) {
        binder.visible = false
    }

    override fun b(owner: LifecycleOwner) {
        binder.visible = true
    }
}
