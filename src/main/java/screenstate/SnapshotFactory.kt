/*
 * Builds position snapshots for user-driven wheel and carousel changes, and routes completed
 * action results to trackers. Both builders map the selected item id to its index in the observed
 * list. dispatchResult looks up a SuccessTracker or CompletionTracker in the fragment's Kodein
 * container and, if one is bound, queues a dispatch action through runAfterLoad.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package screenstate

import analytics.model.ScrollSnapshot

import androidx.lifecycle.LiveData

import carousel.Carousel
import carousel.CarouselState

import carouselitem.CarouselItem

import di.saveClass

import org.kodein.di.direct
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

import presentation.core.fragment.BaseFragment

import result.ActionResult

import tracking.CompletionTracker
import tracking.SuccessTracker

import wheel.Wheel
import app.wheel.gesture.WheelState

import wheelitem.WheelItem

/** Obtain the position of the selected [WheelItem] after a user-driven wheel change, or null. */
fun buildSnapshot(
    observer: LiveData<List<WheelItem>>,
    it: WheelState
): ScrollSnapshot? {
    // Changes from any source other than USER give null, so only user scrolls are measured.
    return if (it.source == Wheel.Source.USER) {
        it.itemId
            ?.let { headword ->
                val items = observer.value
                    .orEmpty()
                // A missing list counts as empty, and an id not in the list gives -1 and so null.
                // Example: items a, b, c with itemId b give index 1 and count 3; with duplicate
                // ids, the first match wins.
                val index = items
                    .indexOfFirst { item ->
                        item.id == headword
                    }
                    .takeIf { pos -> pos > -1 }
                if (index != null) {
                    ScrollSnapshot(
                        System.currentTimeMillis(),
                        index,
                        items.size
                    )
                } else null
            }
    } else null
}

/** Obtain the position of the selected [CarouselItem] after a user-driven carousel change, or null. */
fun buildUserSnapshot(
    observer: LiveData<List<CarouselItem>>,
    wheelState: CarouselState
): ScrollSnapshot? {
    // Follows the same rules as buildSnapshot, applied to carousel states and items.
    return if (wheelState.source == Carousel.Source.USER) {
        wheelState.itemId
            ?.let { headword ->
                val items = observer.value
                    .orEmpty()
                val index = items
                    .indexOfFirst { item ->
                        item.id == headword
                    }
                    .takeIf { pos -> pos > -1 }
                if (index != null) {
                    ScrollSnapshot(
                        System.currentTimeMillis(),
                        index,
                        items.size
                    )
                } else null
            }
    } else null
}

/** Dispatch the completed [result] arising from the [fragment] to its tracker. */
fun dispatchResult(
    fragment: BaseFragment<*>,
    result: ActionResult
) = when (result) {
    is ActionResult.Completed -> when (result) {
        is ActionResult.Completed.Success -> result.action.content.let {
            // superType recovers SuccessTracker from the token's generic supertype, so Kodein can
            // match the binding by its full type.
            @Suppress("UNCHECKED_CAST")
            val token = typeToken(ResultTypeToken().superType) as JVMTypeToken<SuccessTracker>
            val provider = fragment
                .di
                .direct
                .InstanceOrNull(GenericJVMTypeTokenDelegate(token, SuccessTracker::class.java))
            // saveClass runs whether or not a tracker is bound.
            saveClass(SuccessTracker::class.java)
            // With no SuccessTracker binding, the success is not reported.
            if (provider != null) {
                val task = ResultDispatchAction(
                    fragment = fragment,
                    reducer = provider,
                    result = it
                )
                // The task reads analytics data only when runAfterLoad runs it.
                fragment.runAfterLoad(task)
            }
        }
        is ActionResult.Completed.Failure,
        is ActionResult.Completed.Cancelled -> {
            // The flag is true for Failure and false for Cancelled; both go to the same
            // CompletionTracker.
            val failureResult = result is ActionResult.Completed.Failure
            result.action.content.let {
                @Suppress("UNCHECKED_CAST")
                val token = typeToken(FailureResultTypeToken().superType) as JVMTypeToken<CompletionTracker>
                val provider = fragment
                    .di
                    .direct
                    .InstanceOrNull(GenericJVMTypeTokenDelegate(token, CompletionTracker::class.java))
                saveClass(CompletionTracker::class.java)
                // Without a CompletionTracker binding, nothing is queued.
                if (provider != null) {
                    val task = FlaggedResultDispatchAction(
                        fragment = fragment,
                        reducer = provider,
                        result = it,
                        flag = failureResult
                    )

                    // Started, Dismissed and Ignored results fall through to the empty branch
                    // below and are never reported.
                    fragment.runAfterLoad(task)
                }
            }
        }
    }
    is ActionResult.Started,
    is ActionResult.Dismissed,
    is ActionResult.Ignored -> {
    }
}
