/*
 * A view-scoped LifecycleRegistry whose state follows a lifecycle owner found for the view once it
 * attaches to a window. onAttachedToWindow moves the registry from INITIALIZED to CREATED. If no
 * active leech exists, it looks for an owner in this order: the view-tree tag, the closest
 * fragment, then a FragmentActivity. It subscribes to that owner through a weakly held observer.
 * The observer copies STARTED and CREATED into this registry and runs the init callback once, at
 * the first STARTED. When the owner is destroyed it falls back to CREATED and rebinds while the
 * view is attached.
 */
package presentation.widget.core

import android.view.View
import android.view.ViewParent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.State.CREATED
import androidx.lifecycle.Lifecycle.State.DESTROYED
import androidx.lifecycle.Lifecycle.State.INITIALIZED
import androidx.lifecycle.Lifecycle.State.STARTED
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.OnLifecycleEvent
import java.lang.ref.WeakReference
import common.view.lifecycle.LifecycleViewManager
import common.view.lifecycle.closestFragment
import common.view.lifecycle.findActivity
import tv.skyship.supersimple.R

internal class LifecycleViewManagerImpl(
    private val view: View,
    private val owner: LifecycleOwner,
    private val init: () -> Unit,
) : LifecycleRegistry(owner), LifecycleViewManager {

    /**
     * Read when the owner is destroyed, to decide whether to search for a replacement owner.
     */
    private var attached = false

    /**
     * Holds the owner weakly, so the manager does not keep a finished fragment or activity alive.
     */
    private class LifecycleLeech(
        lifecycleOwner: LifecycleOwner,
    ) : LifecycleViewManager.Leech {

        private val ownerRef = WeakReference(lifecycleOwner)

        /**
         * Returns false both when the owner has been collected (null state) and when it is
         * DESTROYED.
         */
        override fun isActive(): Boolean {
            val owner = this.ownerRef.get()
            val state = owner?.lifecycle?.currentState
            return state != null && state !== DESTROYED
        }

        /**
         * Registers itself on construction and holds the callback weakly; the lifecycle's observer
         * list is what keeps this object reachable.
         */
        private class WeakObserver(
            private val lifecycle: Lifecycle,
            observer: (Lifecycle.State) -> Unit,
        ) : LifecycleObserver {

            /**
             * The callback must be held strongly elsewhere; the leech's observer field does this,
             * and the manager holds the leech.
             */
            private val observerRef: WeakReference<((Lifecycle.State) -> Unit)?> =
                WeakReference(observer)

            init {
                lifecycle.addObserver(this)
            }

            /**
             * Only start, stop and destroy are forwarded; ON_STOP maps to CREATED, the state a
             * lifecycle is in after stopping.
             */
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                dispatchState(DESTROYED)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                dispatchState(STARTED)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop() {
                dispatchState(CREATED)
            }

            /**
             * After delivery it unregisters itself if the callback was collected or the owner was
             * destroyed, so a dead observer stops receiving events.
             */
            fun dispatchState(state: Lifecycle.State) {
                val observer = observerRef.get()
                observer?.invoke(state)
                if (observer == null || state === DESTROYED) {
                    lifecycle.removeObserver(this)
                    observerRef.clear()
                }
            }
        }

        /**
         * Wrapping passes this leech along, letting the manager ignore events from leeches it has
         * replaced. addObserver replays events up to the owner's current state, so an already
         * started owner delivers STARTED synchronously.
         */
        fun observe(observer: (LifecycleViewManager.Leech, Lifecycle.State) -> Unit) {
            this.observer = { observer(this, it) }
            ownerRef.get()?.lifecycle?.let {
                WeakObserver(it, this.observer)
            }
        }

        private lateinit var observer: (Lifecycle.State) -> Unit
        override fun onAttachedToWindow() {}
        override fun onDetachedFromWindow() {}
    }

    private var leech: LifecycleLeech? = null
    /**
     * Reading this property runs init at most once.
     */
    private val deferredInit by lazy { init() }

    override fun onAttachedToWindow() {
        attached = true
        // Skips binding so layout previews need no lifecycle owner.
        if (view.isInEditMode) {
            return
        }
        if (currentState === INITIALIZED) {
            currentState = CREATED
        }
        // Rebinds only when there is no leech or its owner is gone; it throws if no owner can be
        // found.
        if (leech?.isActive() != true) {
            leech = (findLifecycleLeech()
                ?: throw IllegalStateException("${view.context} is not supported!")).apply {
                // Assigned before observe because the replayed STARTED event is checked against
                // leech; the outer assignment happens only after apply returns.
                leech = this
                observe(observer)
            }
        }
        leech?.onAttachedToWindow()
    }

    /**
     * Events from stale leeches are ignored; the registry is only ever moved to CREATED or STARTED
     * here.
     */
    private val observer: (LifecycleViewManager.Leech, Lifecycle.State) -> Unit =
        { it, released ->
            var state: Lifecycle.State = released
            if (it === leech) {
                when {
                    // Reaching STARTED runs the init callback once and sets the registry to
                    // STARTED.
                    state >= STARTED -> {
                        deferredInit
                    }
                    released === INITIALIZED -> {
                        state = CREATED
                    }
                    released === DESTROYED -> {
                        leech = null
                        currentState = CREATED
                        if (attached) {
                            (findLifecycleLeech()?.takeIf { found -> found.isActive() })?.apply {
                                leech = this
                                observe(observer)
                            }
                        }
                        // Reading currentState after rebinding keeps a STARTED state already set
                        // by the new owner's replayed events, instead of overwriting it with
                        // CREATED.
                        state = currentState
                    }
                }
                if (currentState !== state) {
                    currentState = state
                }
            }
        }

    private fun findLifecycleLeech(): LifecycleLeech? {
        // Walk up the view tree looking for an attached lifecycle owner
        var lifecycleOwner = view.getTag(R.id.view_tree_lifecycle_owner) as LifecycleOwner?
        var parent: ViewParent? = view.parent
        // Stops at the first tagged ancestor, or when the parent is no longer a View, as at the
        // root.
        while (lifecycleOwner == null && parent is View) {
            lifecycleOwner = parent.getTag(R.id.view_tree_lifecycle_owner) as LifecycleOwner?
            parent = parent.parent
        }
        return lifecycleOwner?.let { LifecycleLeech(it) }
            ?: view.closestFragment()?.let { LifecycleLeech(it) }
            ?: (view
                .context
                .findActivity() as? FragmentActivity)?.let { LifecycleLeech(it) }
    }

    /**
     * The leech is kept, so reattaching reuses it if its owner is still active.
     */
    override fun onDetachedFromWindow() {
        attached = false
        leech?.onDetachedFromWindow()
    }
}
