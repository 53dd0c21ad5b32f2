package app.inappreview

import app.io.IO
import app.io.throwIfFatal
import inappreview.ReviewControllerProvider

/** Asks the store ([ReviewControllerProvider], Play in-app review) for a review when one should be shown. */
class InAppReviewManager(
    private val reviewController: ReviewControllerProvider,
) {
    /**
     * With [shouldShow] false nothing is asked ([InAppReviewResult.NotRequested]); otherwise each run
     * asks the store anew, and a refusal gives [InAppReviewResult.Failed].
     */
    fun requestReview(shouldShow: Boolean): IO<InAppReviewResult> = {
        if (!shouldShow) {
            InAppReviewResult.NotRequested
        } else {
            try {
                InAppReviewResult.Ready(reviewController.getHandleIo()())
            } catch (e: Throwable) {
                e.throwIfFatal()
                InAppReviewResult.Failed(e)
            }
        }
    }
}
