package app.inappreview

import android.app.Activity
import inappreview.ReviewHandleProvider

/** What asking the store for an in-app review gave. */
sealed interface InAppReviewResult {
    /** The step that shows the review over [activity]; it does nothing unless a review is [Ready]. */
    fun launch(activity: Activity): suspend () -> Unit = {}

    /** The store granted a review. */
    data class Ready(val handle: ReviewHandleProvider) : InAppReviewResult {
        override fun launch(activity: Activity): suspend () -> Unit = handle(activity)
    }

    /** No review was asked for. */
    data object NotRequested : InAppReviewResult

    /** The store refused or failed. */
    data class Failed(val cause: Throwable) : InAppReviewResult
}
