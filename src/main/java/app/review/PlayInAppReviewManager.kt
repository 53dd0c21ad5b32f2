/*
 * Creates the Play review manager from the application context and hands out a suspend factory
 * that requests review info on the main thread and wraps it in a handle.
 */
package app.review

import android.app.Application
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import inappreview.ReviewControllerProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayInAppReviewManager(
    context: Application
) : ReviewControllerProvider {

    private val reviewManager: ReviewManager =
        ReviewManagerFactory.create(context.applicationContext)

    override fun getHandleIo(): suspend () -> PlayInAppReviewHandle = {
        withContext(Dispatchers.Main) {
            reviewManager.let {
                // Awaiting requestReviewFlow means a failed request throws here and no handle is
                // built.
                PlayInAppReviewHandle(it, it.requestReviewFlow().await())
            }
        }
    }
}
