/*
 * Mirrors the lifecycle of the owner hosting a view into this tracker's own LifecycleRegistry.
 * attach resolves that owner, wraps it in a LifecycleOwnerHolder and registers stateObserver
 * through an ObserverRegistration, whose callbacks feed currentState. Only callbacks from the
 * holder in currentObserver take effect. onReady runs once, on the first STARTED. After attach, a
 * destroyed owner drops this registry to CREATED and is replaced by a newly resolved one.
 */
package ui.lifecycle

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.findViewTreeLifecycleOwner
import arrow.core.partially1
import contexts.findActivity
import java.lang.ref.WeakReference

/**
 * A helper class, used to handle view creation / destruction logic.
 */
class ViewLifecycleTracker(
    val view: View,
    private val lifecycleOwner: LifecycleOwner,
    private val onReady: () -> Unit
) : LifecycleRegistry(lifecycleOwner) {

    /**
     * Set by [attach]. When true, a destroyed owner is replaced by a freshly resolved one.
     */
    var rebindOnDestroy = false

    /**
     * Besides gating callbacks, this keeps the holder, and so its observer function, strongly
     * reachable while ObserverRegistration holds that function only weakly.
     */
    private var currentObserver: ViewReadiness? = null

    /**
     * Calls [onReady] once, the first time the observed lifecycle reaches STARTED.
     */
    private val ownerLazy = lazy { onReady() }

    /**
     * Listens to the current [ViewReadiness] state changes, and propagates them.
     */
    private val stateObserver: (ViewReadiness, Lifecycle.State) -> Unit =
        { readiness, state ->
            if (readiness == this.currentObserver) {
                val newState = when (state) {
                    Lifecycle.State.INITIALIZED ->
                        /* INITIALIZED is reported as CREATED. */
                        Lifecycle.State.CREATED

                    // This observer never moves the registry to DESTROYED: when an owner, such as
                    // a fragment's view owner, is destroyed, the registry returns to CREATED
                    // instead.
                    Lifecycle.State.DESTROYED -> run {
                        // Cleared first so later callbacks from the destroyed holder are ignored.
                        this.currentObserver = null
                        currentState = Lifecycle.State.CREATED

                        /* Once attached, follow a freshly resolved
                        owner holder in place of the destroyed one. */
                        if (rebindOnDestroy) {
                            resolveOwnerHolder()?.let {
                                if (it != readiness) {
                                    this.currentObserver = it
                                    // Observing an already started lifecycle replays CREATED and
                                    // STARTED at once, so the state may advance before this branch
                                    // returns.
                                    it.observe(stateObserver)
                                }
                            }
                        }
                        // Read again rather than returning CREATED, because the new holder's
                        // replayed callbacks may already have moved the state.
                        currentState
                    }

                    else -> {
                        // ObserverRegistration sends only CREATED or STARTED to this branch.
                        if (state >= Lifecycle.State.STARTED) {
                            // Reading the lazy runs onReady only for the first STARTED; later
                            // STARTED states, even from a rebound owner, do nothing more.
                            ownerLazy.value
                        }
                        null
                    }
                } ?: state

                if (currentState != newState) {
                    currentState = newState
                }
            }
        }


    fun attach() {
        // Set before the edit-mode return, so rebinding is enabled even when nothing gets
        // observed.
        rebindOnDestroy = true
        // Layout previews have no usable owner, so nothing is resolved or observed there.
        if (view.isInEditMode) {
            return
        }

        if (currentState == Lifecycle.State.INITIALIZED) {
            val newState = Lifecycle.State.CREATED
            currentState = newState
        }

        val observer = currentObserver
        // A holder whose owner is still alive and not destroyed is kept, so repeated attach calls
        // do not register duplicate observers.
        if (observer?.isReady() != true) {
            // Falls back to an activity that is a LifecycleOwner but not a FragmentActivity; if
            // there is none, attach throws IllegalStateException.
            val newObserver = resolveOwnerHolder()
                ?: view.context.findActivity().castToOrNull<LifecycleOwner>()?.let(::LifecycleOwnerHolder)
                ?: throw IllegalStateException("${view.context} is not supported!")
            currentObserver = newObserver
            // currentObserver is set first because registering may replay past events right away,
            // and stateObserver drops any that come from another holder.
            newObserver.observe(stateObserver)
        }
    }

    /**
     * Get a [ViewReadiness] of the current [view].
     */
    fun resolveOwnerHolder(): LifecycleOwnerHolder? {
        // A cached owner wins over a fresh lookup until it is collected or destroyed.
        var owner = (view.getTag(R.id.tagViewLifecycleOwner)
            ?.castToOrNull<WeakReference<*>>()?.get() as LifecycleOwner?)
            ?.takeIf { it.lifecycle.currentState != Lifecycle.State.DESTROYED }

        // A cached owner that has been collected or destroyed, such as an old fragment view owner,
        // forces a fresh lookup.
        if (owner == null) {
            // Lookup order is the view tree owner, then the viewLifecycleOwner of the nearest
            // fragment tagged on this view or an ancestor, then the activity if it is a
            // FragmentActivity.
            owner = view.findViewTreeLifecycleOwner()
                ?: generateSequence(view) { it.parent as? View }
                    .mapNotNull { it.getTag(androidx.fragment.R.id.fragment_container_view_tag) as? Fragment }
                    .firstOrNull()?.viewLifecycleOwner
                ?: view.context.findActivity()?.castToOrNull<FragmentActivity>()

            if (owner != null) {
                // Stored weakly so that the tag does not keep the owner alive.
                view.setTag(
                    R.id.tagViewLifecycleOwner,
                    WeakReference(owner)
                )
            }
        }
        return owner?.let(::LifecycleOwnerHolder)
    }


    /**
     * Wraps a weakly held [LifecycleOwner] as a [ViewReadiness].
     */
    class LifecycleOwnerHolder(owner: LifecycleOwner) : ViewReadiness {

        private val ownerRef = WeakReference(owner)
        /**
         * Holds strongly the function that ObserverRegistration keeps only weakly, for as long as
         * this holder is reachable.
         */
        private lateinit var observer: (Lifecycle.State) -> Unit

        override fun isReady(): Boolean {
            val lifecycleState = ownerRef.get()?.lifecycle?.currentState
            return lifecycleState != null && lifecycleState != Lifecycle.State.DESTROYED
        }

        fun observe(observer: (ViewReadiness, Lifecycle.State) -> Unit) {
            // Binds this holder as the first argument so stateObserver can tell which holder
            // reported.
            this.observer = observer.partially1(this)
            ownerRef.get()?.lifecycle?.let { lifecycle ->
                ObserverRegistration(lifecycle, this.observer)
            }
        }

        class ObserverRegistration(
            private val lifecycle: Lifecycle,
            observer: (Lifecycle.State) -> Unit
        ) : DefaultLifecycleObserver {

            /**
             * Held weakly so a holder dropped by the tracker can be collected; the registration
             * then removes itself on the next event.
             */
            private val observerRef = WeakReference(observer)

            init {
                // Runs after observerRef is set, which matters because adding replays past events
                // into dispatch immediately.
                lifecycle.addObserver(this)
            }

            private fun dispatch(event: Lifecycle.State) {
                val observerFn = observerRef.get()
                observerFn?.invoke(event)

                // Unregisters after delivering DESTROYED, or on any event once the function has
                // been collected.
                if (observerFn == null || event == Lifecycle.State.DESTROYED) {
                    lifecycle.removeObserver(this)
                    this.observerRef.clear()
                }
            }

            override fun onStart(owner: LifecycleOwner) {
                dispatch(Lifecycle.State.STARTED)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                dispatch(Lifecycle.State.DESTROYED)
            }

            override fun onCreate(owner: LifecycleOwner) {
                dispatch(Lifecycle.State.CREATED)
            }

            /**
             * Resume, pause and stop are ignored, so the tracker only ever sees CREATED, STARTED
             * and DESTROYED.
             */
            override fun onResume(owner: LifecycleOwner) {}

            override fun onPause(owner: LifecycleOwner) {}

            override fun onStop(owner: LifecycleOwner) {}
        }
    }
}
