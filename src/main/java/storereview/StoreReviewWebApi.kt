package storereview

import android.webkit.WebView
import app.content2.FlowUtils
import app.content2.ScopedLauncher
import app.io.asEffect
import app.types.DirectDI
import app.webview3.BatchingExecutor
import app.webview3.JsBridgeComponent
import dispatchers.IoDispatcher
import inappreview.InAppReviewManager
import org.kodein.type.generic
import presentation.core.fragment.BaseFragment

class StoreReviewWebApi(
    private val fragment: BaseFragment<*>,
    view: WebView,
    executor: BatchingExecutor,
    private val inAppReviewManager: InAppReviewManager
) : JsBridgeComponent {

    /**
     * The JS bridge is built eagerly, so it exists as soon as this component is constructed.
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

    /**
     * Resolves the review manager once, so every component this factory creates shares it.
     */
    class StoreReviewWebApiFactory(
        directDI: DirectDI
    ) : JsBridgeComponent.Factory {

        private val reviewManager: InAppReviewManager =
            directDI.container().instance(generic<InAppReviewManager>(), null)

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

        /**
         * Same string as the suffix of the window object the injected script defines.
         */
        override fun getName(): String = "MEDIABOX_STORE_REVIEW_API"
    }

    /**
     * Inner so it can reach the owning fragment and review manager.
     */
    inner class StoreReviewHandler : ReviewFlowCallback {
        override fun requestReviewFlow() {
            val api = this@StoreReviewWebApi
            // Each ReviewInfo the flow emits launches the review UI on this fragment; collection
            // runs on IoDispatcher.
            ScopedLauncher.launchIn(
                FlowUtils.onEach(api.inAppReviewManager.reviewFlow()) { reviewInfo ->
                    api.inAppReviewManager.launchReviewFlow(api.fragment, reviewInfo)
                }.asEffect(),
                IoDispatcher
            )
        }
    }

}
