package app.webview3

import android.view.View
import android.webkit.WebView
import app.link.nav.linkOfFile
import app.startup.AppHost
import app.startup.ProcessEnd
import app.web2.WebPageViewModel
import app.webscreen.MediaBoxCallbacks
import domain.repository.ReleaseRepository
import eu.calmenix.mediabox.R
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import link.LinkSource
import link.ResolvedLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import paywall.web.PaywallWebPageFragment
import presentation.feature.navigation.NavigationEvent

// A web page as the navigation host opens it: a paywall file whose page is a web page (in a content root, as the asset
// packs give) opened from its link shows that page in a WebView; when the page has loaded, the page's API scripts are
// injected and the page's call (webScreenApi.onLoadingFinished) reaches the screen, which hides its loading view.
@RunWith(RobolectricTestRunner::class)
class WebPageScreenTest {
    private val crashes = mutableListOf<Throwable>()

    @After
    fun endTheProcess() {
        ProcessEnd.run()
        crashes.firstOrNull()?.let { throw it }
    }

    private val app = RuntimeEnvironment.getApplication()

    // The paywall web page opened from its link, loaded, its API scripts in: the page's fragment and WebView.
    private fun openedPage(): Pair<PaywallWebPageFragment, WebView> {
        val activity = AppHost.launch()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        val host = AppHost.host(activity)
        val di = host.di.direct
        val root = File(app.filesDir, "content").apply { mkdirs() }
        File(root, "paywall/web").apply { mkdirs() }.resolve("screen.json").writeText(
            """{"metadata": {"schema": "pelvorix/paywall_screen"}, "webPagePaywall": {"url": "offer.html"}}""",
        )
        File(root, "paywall/web/offer.html").writeText("<html><body>Offer</body></html>")
        val rootLink = di.instance<LinkSource>().linkOfFile(root).fold({ throw it }, { it })
        @Suppress("UNCHECKED_CAST")
        (di.instance<ReleaseRepository>().getCurrentRelease() as MutableStateFlow<Set<ResolvedLink>>).value = setOf(rootLink)

        val link = di.instance<LinkSource>().source.parseUrl("paywall:///web/").fold({ throw it }, { it })
        host.handleNavigationEvent(NavigationEvent.OfflineModeNavigationAction(link))

        var page: PaywallWebPageFragment? = null
        AppHost.waitFor("the web page screen") { page = AppHost.fragments(host).filterIsInstance<PaywallWebPageFragment>().firstOrNull(); page?.view != null }
        val webView = page!!.requireView().findViewById<WebView>(R.id.webView)!!
        AppHost.waitFor("the page's load") { shadowOf(webView).lastLoadedUrl?.contains("offer.html") == true }
        assertEquals(View.VISIBLE, page!!.requireView().findViewById<View>(R.id.progressView)!!.visibility)
        // The page has loaded: its scripts go in.
        shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        return page!! to webView
    }

    @Test
    fun aWebPageOpensFromItsLinkAndThePagesCallReachTheScreen() {
        val (page, webView) = openedPage()
        // The page calls the API object its script names.
        val script = shadowOf(webView).lastEvaluatedJavascript
        val screenApi = Regex("webScreenApi_[0-9a-f]{32}").find(script)!!.value
        (shadowOf(webView).getJavascriptInterface(screenApi) as MediaBoxCallbacks).onLoadingFinished()
        AppHost.waitFor("the loading view hidden") { page.requireView().findViewById<View>(R.id.progressView)!!.visibility == View.GONE }
    }

    @Test
    fun thePageGetsEachBoundApiAndItsOnboardingCallStoresTheRevision() {
        val (_, webView) = openedPage()
        // Every API factory bound in the app's and the navigation host's DI puts its window object in (one batched script).
        val script = shadowOf(webView).lastEvaluatedJavascript
        val apis = listOf("DIAGNOSTICS", "PARENTAL_GATE", "STORE_REVIEW", "ANALYTICS", "LOCALIZATION", "ONBOARDING",
            "PURCHASE_IAP", "PURCHASE_STATUS", "VARIABLE", "SETTINGS").map { "window.MEDIABOX_${it}_API" }
        assertEquals(emptyList<String>(), apis.filterNot { it in script })
        // The purchase account API puts its script in as it attaches, before that batch: its object is the page's too.
        val objects = ReflectionHelpers.getField<Map<String, Any>>(shadowOf(webView), "javascriptInterfaces").keys
        assertTrue(objects.toString(), objects.any { it.startsWith("evmeZaAccountApi_") })

        // The onboarding API's setOnboardingSeen (window.MEDIABOX_ONBOARDING_API) stores the launch file's revision as seen.
        val onboardingApi = Regex("webOnboardingApi_[0-9a-f]{32}").find(script)!!.value
        // (The WebView calls an interface's @JavascriptInterface method by its name.)
        shadowOf(webView).getJavascriptInterface(onboardingApi).let { it.javaClass.getMethod("setOnboardingSeen").invoke(it) }
        val settings = (app as app.startup.MainApplication).direct.instance<domain.repository.PreferencesRepository>()
        AppHost.waitFor("the revision stored") { kotlinx.coroutines.runBlocking { settings.onboardingRevisionEntry().first() } == 1L }
    }

    @Test
    fun thePageObservesAVariableAndSetsIt() {
        val (_, webView) = openedPage()
        // window.MEDIABOX_VARIABLE_API's observe and set call the page's native object; the custom variable's new value
        // comes back to the observer through _update.
        val call = NativeApi(webView, "webVariableApi")
        call("register", "observer", "custom:webTest")
        AppHost.waitFor("the observer's first state") { shadowOf(webView).lastEvaluatedJavascript.let { "_update(" in it && "\"observer\"" in it } }
        call("set", "setter", "custom:webTest", """{"value": "seven"}""")
        AppHost.waitFor("the observer's update: " + shadowOf(webView).lastEvaluatedJavascript) {
            shadowOf(webView).lastEvaluatedJavascript.let { "_update(" in it && "\"observer\"" in it && "\"seven\"" in it }
        }
    }

    @Test
    fun thePageSetsAVariableToAnObjectAndGetsTheObjectBack() {
        val (_, webView) = openedPage()
        // A value that is an object holding an array is stored as that value, and the observer gets it back as such.
        val call = NativeApi(webView, "webVariableApi")
        call("register", "observer", "custom:webTest")
        AppHost.waitFor("the observer's first state") { shadowOf(webView).lastEvaluatedJavascript.let { "_update(" in it && "\"observer\"" in it } }
        call("set", "setter", "custom:webTest", """{"value": {"size": [1, 2]}}""")
        AppHost.waitFor("the observer's update: " + shadowOf(webView).lastEvaluatedJavascript) {
            shadowOf(webView).lastEvaluatedJavascript.let { "_update(" in it && "\"observer\"" in it && "\"value\":{\"size\":[1,2]}" in it }
        }
    }

    @Test
    fun thePageReadsASettingOfTheHubAndSetsIt() {
        val (_, webView) = openedPage()
        // window.MEDIABOX_SETTINGS_API (app/settings2/WebSettingsApiPlugin) over the hub's entries (SettingsItems): the
        // autoplay switch's stored value comes to an observer; a set stores the page's value and is answered (null: done);
        // a set without its value throws back to the page's script (BooleanType's parse) and stores nothing.
        val call = NativeApi(webView, "webSettingsApi")
        fun last() = shadowOf(webView).lastEvaluatedJavascript
        val settings = (app as app.startup.MainApplication).direct.instance<domain.repository.PreferencesRepository>()
        fun autoplay() = kotlinx.coroutines.runBlocking { settings.currentSettings().first() }
        assertTrue(autoplay())
        call("register", "observer", "sound.autoplay")
        AppHost.waitFor("the observer's state: " + last()) { last().let { "_update(" in it && "\"observer\"" in it && "\"value\":true" in it } }
        // (The observer leaves first: its update would follow the answer.)
        call("unregister", "observer")
        call("set", "setter", "sound.autoplay", """{"value": false}""")
        AppHost.waitFor("the set's answer") { "_onNativeCallback(\"setter\", null)" in last() }
        assertEquals(false, autoplay())
        val missing = org.junit.Assert.assertThrows(java.lang.reflect.InvocationTargetException::class.java) {
            call("set", "bad", "sound.autoplay", "{}")
        }
        assertTrue(missing.cause.toString(), missing.cause is RuntimeException)
        assertEquals(false, autoplay())
    }

    @Test
    fun twoPagesWhoseQueriesHoldTheSameAddressAreNotTheSamePage() {
        // A page is loaded and kept in the history only when it differs from the last one.
        assertFalse(WebPageViewModel.UrlNormalizer.isSameUrl("https://a.example/p?next=https://x.example/", "https://b.example/q?next=https://x.example/"))
    }

    /** The page's native API object named [prefix]_<suffix> in its script, called by method name as the page's script calls it. */
    private class NativeApi(webView: WebView, prefix: String) {
        private val native = shadowOf(webView).getJavascriptInterface(Regex("${prefix}_[0-9a-f]{32}").find(shadowOf(webView).lastEvaluatedJavascript)!!.value)
        operator fun invoke(name: String, vararg args: String): Any? =
            native.javaClass.getMethod(name, *args.map { String::class.java }.toTypedArray()).invoke(native, *args)
    }
}
