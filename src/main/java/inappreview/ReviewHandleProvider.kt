package inappreview

import android.app.Activity

/** A review that the store granted: invoking it with an activity gives the step that shows the review flow. */
interface ReviewHandleProvider {
    operator fun invoke(activity: Activity): suspend () -> Unit
}
