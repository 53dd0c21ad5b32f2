/*
 * Holds a review manager and an already obtained ReviewInfo, and for a given activity returns a
 * suspend action that launches the review flow on the main thread and waits for it to finish.
 */
package app.review

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import inappreview.ReviewHandleProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayInAppReviewHandle(
    private val reviewManager: ReviewManager,
    private val reviewInfo: ReviewInfo
) : ReviewHandleProvider {

    override fun invoke(activity: Activity): suspend () -> Unit = {
        withContext(Dispatchers.Main) {
            reviewManager.launchReviewFlow(activity, reviewInfo).await()
        }
    }
}
