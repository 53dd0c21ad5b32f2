package app.webview3

import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.link.nav.linkOfFile
import app.run.StartApp
import app.startup.ProcessEnd
import app.webscreen.MediaBoxCallbacks
import domain.repository.ReleaseRepository
import eu.calmenix.mediabox.R
import eu.calmenix.mediabox.core.MediaboxActivity
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import link.LinkSource
import link.ResolvedLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import paywall.web.PaywallWebPageFragment
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationFragment

// A web page as the navigation host opens it: a paywall file whose page is a web page (in a content root, as the asset
// packs give) opened from its link shows that page in a WebView; when the page has loaded, the page's API scripts are
// injected and the page's call (webScreenApi.onLoadingFinished) reaches the screen, which hides its loading view.
@RunWith(RobolectricTestRunner::class)
class WebPageScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun startAnew() = ProcessEnd.run()
    }

    private val crashes = mutableListOf<Throwable>()

    @After
    fun tearDown() {
        ProcessEnd.run()
        crashes.firstOrNull()?.let { throw it }
    }

    private fun waitFor(what: String, seconds: Long = 30, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun aWebPageOpensFromItsLinkAndThePagesCallReachTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.installProviders(app)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MediaboxActivity::class.java, intent).setup().get()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        val host = activity.supportFragmentManager.findFragmentById(R.id.navigation_host) as NavigationFragment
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

        fun all(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { all(it) }
        var page: PaywallWebPageFragment? = null
        waitFor("the web page screen") { page = all(host).filterIsInstance<PaywallWebPageFragment>().firstOrNull(); page?.view != null }
        val webView = page!!.requireView().findViewById<WebView>(R.id.webView)!!
        waitFor("the page's load") { shadowOf(webView).lastLoadedUrl?.contains("offer.html") == true }
        assertEquals(View.VISIBLE, page!!.requireView().findViewById<View>(R.id.progressView)!!.visibility)

        // The page has loaded: its scripts go in, and the page calls the API object its script names.
        shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        val script = shadowOf(webView).lastEvaluatedJavascript
        val screenApi = Regex("webScreenApi_[0-9a-f]{32}").find(script)!!.value
        (shadowOf(webView).getJavascriptInterface(screenApi) as MediaBoxCallbacks).onLoadingFinished()
        waitFor("the loading view hidden") { page!!.requireView().findViewById<View>(R.id.progressView)!!.visibility == View.GONE }
    }
}
