/*
 * Registers the review bridge under INTERFACE_NAME with a holder that wraps the given handler, and
 * supplies the script defining the page-side window object. The page calls requestStoreReview on
 * that object, which forwards to the native interface and so to the handler.
 */
package storereview

import android.webkit.WebView
import app.webview3.BatchingExecutor
import app.webview3.JsBridge2
import in_app_review.webapi.WebStoreReviewJsToKotlinApiHolder

class StoreReviewJsApi(
    view: WebView,
    executor: BatchingExecutor,
    reviewFlowHandler: StoreReviewWebApi.StoreReviewHandler,
) : JsBridge2(
    StoreReviewApiNames.INTERFACE_NAME,
    view,
    executor,
    WebStoreReviewJsToKotlinApiHolder(reviewFlowHandler),
) {
    /**
     * The object is created only when the global is missing, null or not an object, so injecting
     * the script twice keeps an existing object; interfaceName is filled in by the Kotlin template
     * from the bridge, and apiVersion is VERSION.
     */
    override fun getScript(): String = """
if (typeof ${StoreReviewApiNames.windowObjectName} !== "object" || ${StoreReviewApiNames.windowObjectName} === null) ${StoreReviewApiNames.windowObjectName} = {
    apiVersion: '${StoreReviewApiNames.VERSION}',
    requestStoreReview: function () {
        $interfaceName.requestReviewFlow();
    }
};
        """.trimIndent()
}
