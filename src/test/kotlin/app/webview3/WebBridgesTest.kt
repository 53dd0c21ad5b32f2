package app.webview3

import android.app.Application
import android.view.View
import android.webkit.WebView
import androidx.viewbinding.ViewBinding
import app.webscreen.MediaBoxCallbacks
import app.webscreen.WebScreenApiBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.provider
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prinera.PrineRaFeature
import presentation.core.fragment.BaseFragment

// A page's JS APIs as a web page controller puts them together: the page's own factories and every factory bound in
// the DI make one composite bridge; each API object is registered under its name with a random suffix, and the
// page scripts that expose them reach the page together, in one evaluation, when the bridge injects them.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebBridgesTest {
    private class Page : BaseFragment<ViewBinding>() {
        override val viewBindingFactory: (android.view.LayoutInflater, android.view.ViewGroup?, Boolean) -> ViewBinding =
            { inflater, _, _ -> ViewBinding { View(inflater.context) } }
    }

    private val calls = mutableListOf<String>()
    private val screen = object : MediaBoxCallbacks {
        override fun onLoadingFinished() { calls += "loadingFinished" }
        override fun onContentFinished() { calls += "contentFinished" }
        override fun setCloseButtonVisible(isVisible: Boolean) { calls += "closeButton=$isVisible" }
    }

    @Test
    fun thePageScriptsArriveInOneEvaluationAndThePagesCallsReachTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val webView = WebView(app)
        val di = DI { bind<JsBridgeComponent.Factory>() with provider { PrineRaFeature.Factory() } }
        val factory = CompositeBridge.CompositeFactory(di.direct, listOf(WebScreenApiBridge.WebScreenApiBridgeFactory(app, screen)))
        val bridge = factory.create(Page(), webView, BatchingExecutor { webView.evaluateJavascript(it, null) })
        // Nothing reaches the page before the scripts are injected.
        bridge.attach()
        assertNull(shadowOf(webView).lastEvaluatedJavascript)

        bridge.detach()
        val script = shadowOf(webView).lastEvaluatedJavascript
        val screenApi = Regex("webScreenApi_[0-9a-f]{32}").find(script)!!.value
        val analyticsApi = Regex("prineRaApi_[0-9a-f]{32}").find(script)!!.value
        assertTrue(script.contains("window.MEDIABOX =") && script.contains("window.MEDIABOX_ANALYTICS_API ="))

        // The page calls the object registered under the name its script uses.
        val api = shadowOf(webView).getJavascriptInterface(screenApi) as MediaBoxCallbacks
        api.onLoadingFinished()
        api.setCloseButtonVisible(false)
        api.onContentFinished()
        assertEquals(listOf("loadingFinished", "closeButton=false", "contentFinished"), calls)
        assertTrue(shadowOf(webView).getJavascriptInterface(analyticsApi) is prinera.AnalyticsApi)
    }

    @Test
    fun queuedScriptsGoOutTogetherOnceAndAnEmptyQueueSendsNothing() {
        val sent = mutableListOf<String>()
        lateinit var executor: BatchingExecutor
        executor = BatchingExecutor { js ->
            sent += js
            // A script queued while one is being sent goes out on its own, not twice.
            if (js == "a()\nb()") executor("c()")
        }
        executor.flush()
        assertEquals(emptyList<String>(), sent)
        executor.batching = true
        executor("a()")
        executor("b()")
        assertEquals(emptyList<String>(), sent)
        executor.batching = false
        executor.flush()
        assertEquals(listOf("a()\nb()", "c()"), sent)
    }
}
