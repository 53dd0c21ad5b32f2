package inappreview

/** Asks the store for a review; app.review.PlayInAppReviewManager implements it with Play in-app review. */
interface ReviewControllerProvider {
    /** Each run asks the store anew; it throws when the store refuses. */
    fun getHandleIo(): suspend () -> ReviewHandleProvider
}
