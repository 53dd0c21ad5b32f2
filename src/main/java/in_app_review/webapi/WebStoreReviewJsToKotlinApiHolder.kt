package in_app_review.webapi

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import storereview.ReviewFlowCallback

/**
 * The object the store review script calls (StoreReviewJsApi registers it on the web view); kept
 * so the names stay reachable from page scripts after shrinking.
 */
@Keep
internal class WebStoreReviewJsToKotlinApiHolder(
    private val listener: ReviewFlowCallback
) : ReviewFlowCallback {

    /**
     * Page calls arrive on a WebView background thread, not the main thread.
     */
    @JavascriptInterface
    override fun requestReviewFlow() = listener.requestReviewFlow()
}
