/*
 * Connects web pages shown in a fragment's WebView to the in-app review manager. The factory
 * resolves the manager from DI once and builds one component per fragment, WebView and executor.
 * Each component owns a StoreReviewJsApi whose handler, when the page calls requestStoreReview,
 * launches the review request on Dispatchers.IO and shows the resulting flow over the fragment's
 * activity.
 */
package storereview

import android.webkit.WebView
import app.content2.ScopedLauncher
import app.io.asEffect
import org.kodein.di.DirectDI
import org.kodein.di.instance
import app.webview3.BatchingExecutor
import app.webview3.JsBridgeComponent
import app.inappreview.InAppReviewManager
import kotlinx.coroutines.Dispatchers
import presentation.core.fragment.BaseFragment

class StoreReviewWebApi(
    private val fragment: BaseFragment<*>,
    view: WebView,
    executor: BatchingExecutor,
    private val inAppReviewManager: InAppReviewManager
) : JsBridgeComponent {

    /**
     * The handler is an inner class so it can reach this component's fragment and manager when the
     * page calls it.
     */
    private val jsApi = StoreReviewJsApi(
        view,
        executor,
        StoreReviewHandler()
    )
    private var reviewFlowSubscriptions: Function1<String, Unit>? = null

    override fun attach() = Unit

    override fun detach() {
        jsApi.enable()
    }

    class StoreReviewWebApiFactory(
        directDI: DirectDI
    ) : JsBridgeComponent.Factory {

        /**
         * Resolved when the factory is constructed, so every component this factory creates shares
         * the same manager reference.
         */
        private val reviewManager: InAppReviewManager = directDI.instance()

        override fun create(
            fragment: BaseFragment<*>,
            view: WebView,
            executor: BatchingExecutor
        ): JsBridgeComponent = StoreReviewWebApi(
            fragment,
            view,
            executor,
            reviewManager
        )

        override val name: String get() = "MEDIABOX_STORE_REVIEW_API"
    }

    inner class StoreReviewHandler : ReviewFlowCallback {
        override fun requestReviewFlow() {
            val api = this@StoreReviewWebApi
            // The review the store grants is shown over this fragment's activity; the request runs
            // on Dispatchers.IO (the review UI itself on the main thread).
            ScopedLauncher.launchProduction(
                suspend {
                    // requestReview(true) yields the flow that is then launched over the activity;
                    // requireActivity throws IllegalStateException if the fragment is no longer
                    // attached when this coroutine runs.
                    api.inAppReviewManager.requestReview(true)().launch(api.fragment.requireActivity())()
                }.asEffect(),
                Dispatchers.IO
            )
        }
    }

}
