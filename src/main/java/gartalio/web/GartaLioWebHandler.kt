package gartalio.web

import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import app.di2.PaywallLinkKey
import app.feedback2.FragmentNavigationHelper
import app.webview3.BatchingExecutor
import app.webview3.JsBridgeComponent
import java.util.UUID
import app.ui.support.GartaLioMessage
import app.ui.support.TestResult
import kotlinx.coroutines.job
import link.Link
import navigation.NavigationReceiverId
import org.kodein.di.DirectDI
import org.kodein.di.instance
import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.MessageHub
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationEvent.NavigationOptions
import presentation.feature.navigation.NavigationSignal
import presentation.feature.navigation.navigationActor
import presentation.feature.talmeno.web.webparentalgateapi.WebGartaLioJsToKotlinApiHolder

/**
 * Handles the parental gate in WebView context.
 *
 * Exposes the web parental gate API to the WebView and opens the native
 * parental gate screen when the web content asks for it.
 *
 * @param fragment The host fragment that opens the parental gate screen.
 * @param view The WebView instance where the web content is hosted.
 * @param executeJs Passed to the bridge that injects the API script.
 */
internal class GartaLioWebHandler(
    private val fragment: BaseFragment<*>,
    view: WebView,
    executeJs: BatchingExecutor,
    private val navigationMts: MessageHub,
    private val getGartaLioScreenLink: () -> Link,
) : JsBridgeComponent {
    /**
     * The native object the injected script calls register and unregister on; it reaches the
     * bridge through the API holder below.
     */
    private val jsApi = GartaLioCallbackRegistry()

    /**
     * The JavaScript interface is exposed as "webGartaLioApi", the name the script uses for
     * its register and unregister calls.
     */
    private val webApi = GartaLioBridgeScript(
        "webGartaLioApi",
        view,
        executeJs,
        WebGartaLioJsToKotlinApiHolder(jsApi),
    )

    override fun attach() {
        jsApi
    }

    override fun detach() {
        webApi.enable()
    }

    // Buffered channel whose observe signals are reduced with the navigation hub's messages while
    // the fragment is alive (navigationActor).
    private val screenFlow = navigationActor(fragment.lifecycleScope.coroutineContext.job, navigationMts)

    var webCallbacks: ((String) -> Unit)? = null

    inner class GartaLioCallbackRegistry() : CallbackRegistry {

        override fun register(callbackKey: String) {
            // Each call gets a fresh receiver id, so every gate request has its own navigation end
            // point, even when a callback key repeats.
            val receiverId = UUID.randomUUID().toString().let(::NavigationReceiverId)
            // trySend never suspends. The observe signal is queued before the gate screen is
            // opened below. If the channel is full or closed, the signal is dropped and no error
            // is thrown.
            screenFlow.trySend(
                NavigationSignal.Observe(receiverId) { message ->
                    // Only the gate's own message is an answer: the page's callback gets whether
                    // the test passed.
                    val isGateMessage = message is GartaLioMessage
                    if (isGateMessage) {
                        val passed = (message as GartaLioMessage).testResult is TestResult.PassedResult
                        webApi.evaluateIfEnabled {
                            "${GartaLioConstants.apiObjectName}._update({callback: \"$callbackKey\", result: $passed});"
                        }
                    }
                    isGateMessage
                },
            )
            val link: Link = getGartaLioScreenLink()
            // The gate screen uses the receiver id as its end point, which ties its result to the
            // observer queued above.
            FragmentNavigationHelper.sendFeedback(
                fragment,
                NavigationEvent.OfflineModeNavigationAction(
                    link = link,
                    options = NavigationOptions(
                        receiverId = receiverId,
                    ),
                )
            )
        }

        override fun unregister(callbackKey: String) {
            // Nothing is kept per callback on the native side.
        }
    }

    internal class GartaLioWebHandlerFactory(
        directDI: DirectDI,
    ) : JsBridgeComponent.Factory {

        /**
         * Resolved once per factory and shared by every handler it creates.
         */
        private val navigationMts: MessageHub = directDI
            .instance()

        private val getGartaLioScreenLink: () -> Link = directDI
            .instance(tag = PaywallLinkKey.GET_GATE_SCREEN_LINK)

        override val name: String
            get() = "MEDIABOX_LOCALIZATION_API"

        override fun create(
            f: BaseFragment<*>,
            view: WebView,
            executeJs: BatchingExecutor,
        ): JsBridgeComponent = GartaLioWebHandler(
            f,
            view,
            executeJs,
            navigationMts,
            getGartaLioScreenLink,
        )
    }
}
