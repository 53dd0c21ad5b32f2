/*
 * Callback that a page's call to requestReviewFlow on the JavaScript bridge reaches, to start a
 * store review.
 */
package storereview

interface ReviewFlowCallback {

    fun requestReviewFlow()

}
