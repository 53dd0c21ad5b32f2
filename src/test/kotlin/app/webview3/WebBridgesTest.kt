package app.webview3

import android.app.Application
import android.view.View
import android.webkit.WebView
import androidx.viewbinding.ViewBinding
import app.flow2.FlowRegistration
import app.io.IO
import app.settings2.WebSettingPreference
import app.settings2.WebSettingsApi
import app.settings2.WebSettingsApiPlugin
import app.settings2.WebUiNode
import app.startup.AppHost
import app.webscreen.MediaBoxCallbacks
import app.webscreen.WebScreenApiBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertThrows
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

    // The settings page API (window.MEDIABOX_SETTINGS_API) over one switch: the page's script lists the API's keys; an
    // observer gets the setting's state through _update, a set parses the page's {"value": ...} by the setting's type,
    // runs its action and answers the set's callback (null: done), the observer gets the new state; a set without its
    // value throws back to the page's script (its set gives false), an unknown key is answered with nothing.
    @Test
    fun theSettingsApiObservesAndSetsASettingOfItsKeys() {
        val webView = WebView(RuntimeEnvironment.getApplication())
        var autoplay = false
        val observers = mutableListOf<(WebUiNode.TypedValue<Any?>?) -> Unit>()
        fun state(): WebUiNode.TypedValue<Any?> = WebUiNode.TypedValue(WebUiNode.ValueWrapper(autoplay),
            WebUiNode.TypedValue.ValueSource(null) { _, value -> { autoplay = value as Boolean; observers.toList().forEach { it(state()) } } },
            @Suppress("UNCHECKED_CAST") (WebUiNode.PreferenceType.BooleanType as WebUiNode.PreferenceType<Any?>))
        val api = object : WebSettingsApi {
            override val keys = setOf("sound.autoplay")
            override fun get(key: String) = if (key !in keys) null else object : WebSettingPreference {
                override val type = WebUiNode.PreferenceType.BooleanType
                override fun getSetter() = state()
                override fun register(callback: (WebUiNode.TypedValue<Any?>?) -> Unit): FlowRegistration {
                    observers += callback
                    callback(state())
                    return FlowRegistration { observers -= callback }
                }
            }
        }
        val sent = mutableListOf<String>()
        val plugin = WebSettingsApiPlugin(Page(), webView, BatchingExecutor { sent += it; webView.evaluateJavascript(it, null) }, api)
        plugin.attach()
        plugin.detach()
        val script = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(script.contains("window.MEDIABOX_SETTINGS_API = {") && script.contains("\"sound.autoplay\""))
        val native = shadowOf(webView).getJavascriptInterface(Regex("webSettingsApi_[0-9a-f]{32}").find(script)!!.value)
        fun call(name: String, vararg args: String) =
            native.javaClass.getMethod(name, *args.map { String::class.java }.toTypedArray()).invoke(native, *args)
        fun last() = shadowOf(webView).lastEvaluatedJavascript

        call("register", "observer", "sound.autoplay")
        assertTrue(last(), last().contains("_update(") && last().contains("\"observer\"") && last().contains("\"value\":false"))
        call("set", "setter", "sound.autoplay", """{"value": true}""")
        AppHost.waitFor("the set's answer: " + last()) { last() == "window.MEDIABOX_SETTINGS_API._onNativeCallback(\"setter\", null);" }
        assertTrue(autoplay)
        assertTrue(sent.toString(), sent.any { it.contains("\"observer\"") && it.contains("\"value\":true") })

        val before = last()
        val missing = assertThrows(java.lang.reflect.InvocationTargetException::class.java) { call("set", "bad", "sound.autoplay", "{}") }
        assertTrue(missing.cause.toString(), missing.cause is RuntimeException)
        call("register", "other", "sound.volume")
        call("set", "unknown", "sound.volume", """{"value": 1}""")
        AppHost.waitFor(500) { false }
        assertEquals(before, last())
        assertTrue(autoplay)
        call("unregister", "observer")
        assertFalse(observers.isNotEmpty())
    }
}
