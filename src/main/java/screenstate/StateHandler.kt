/*
 * Produces a wheel state callback that measures each user scroll from its start to rest. The
 * caller-owned Ref holds the start snapshot between calls, so the same Ref must be passed for
 * every state of one wheel.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package screenstate

import analytics.model.ScrollSnapshot

import androidx.lifecycle.LiveData

import di.saveClass

import kotlin.jvm.internal.Ref

import org.kodein.di.direct
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

import presentation.core.fragment.BaseFragment

import tracking.ScrollTracker

import wheel.Wheel
import app.wheel.gesture.WheelState

import wheelitem.WheelItem

/**
 * Creates a wheel state handler. While the wheel moves, the position it started from is kept in [scrollListener];
 * once it comes to rest after a user scroll, the start and end positions are handed to the [ScrollTracker].
 */
fun snapshotStateHandler(
    scrollListener: Ref.ObjectRef<ScrollSnapshot?>,
    fragment: BaseFragment<*>,
    observer: LiveData<List<WheelItem>>
): (WheelState) -> Unit = { wheelState ->
    when (wheelState.scrollState) {
        Wheel.ScrollState.IDLE -> {
            // Needs both a start and a user-driven end snapshot; if either is missing, nothing is
            // reported.
            scrollListener.element
                ?.let { previous ->
                    buildSnapshot(observer, wheelState)?.let { current ->
                        @Suppress("UNCHECKED_CAST")
                        val token = typeToken(SnapshotTypeToken().superType) as JVMTypeToken<ScrollTracker>
                        // InstanceOrNull gives null when there is no ScrollTracker binding;
                        // saveClass runs either way.
                        val reducer = fragment
                            .di
                            .direct
                            .InstanceOrNull(GenericJVMTypeTokenDelegate(token, ScrollTracker::class.java))
                        saveClass(ScrollTracker::class.java)
                        if (reducer != null) {
                            val task = SnapshotDispatchAction(
                                fragment = fragment,
                                reducer = reducer,
                                previous = previous,
                                current = current
                            )
                            // Analytics data is read when the queued task runs.
                            fragment.runAfterLoad(task)
                        }
                    }
                }
            // Cleared on every idle state, even when nothing was reported.
            scrollListener.element = null
        }
        else -> {
            // Keeps the first start of a movement. A non-user state yields null, so a later state
            // tries again.
            if (scrollListener.element == null) {
                scrollListener.element = buildSnapshot(observer, wheelState)
            }
        }
    }
}
