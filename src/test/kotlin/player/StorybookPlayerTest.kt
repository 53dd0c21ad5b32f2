package player

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import app.player.web.ArchiveViewModel
import app.player.web.PlayerState
import app.player.web.PlayerStorybookFragment
import app.startup.AppHost
import app.startup.ProcessEnd
import app.startup.onboardingSeen
import app.wheel.WheelFragment
import domain.repository.MetricsStore
import eu.calmenix.mediabox.presentation_webarchive.player.js_bridge.JsBridge
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import presentation.feature.navigation.BackStackCondition
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationIntentPackage

// The storybook job: the web page player's link opens the player screen on the shipped web archive release
// (bedtime-story, as the start-up loads it from the shipped content); the storybook module downloads the release's
// archive from its own link (mediabox://localhost/content/storybooks/bedtime-story.zip, resolved to the shipped file),
// unpacks it, its local web server serves the page, and the page's calls over the JS bridge reach the app (its score is stored).
@RunWith(RobolectricTestRunner::class)
class StorybookPlayerTest {
    @After
    fun endTheProcess() = ProcessEnd.run()

    @Test
    fun theShippedStorybookIsServedFromItsOwnLinkAndItsBridgeCallsReachTheApp() {
        onboardingSeen(RuntimeEnvironment.getApplication())
        val activity = AppHost.launch()
        val host = AppHost.host(activity)
        AppHost.waitFor("the home scene", 90_000) { host.childFragmentManager.primaryNavigationFragment is WheelFragment }
        val args = PlayerArgs(PlayerViewModelState(PlayerItemIdReleaseById("bedtime-story")), PlayerArgs.Playlist.ByReleaseIdList(null, listOf("bedtime-story")))
        host.navViewModel.submitCondition(
            NavigationIntentPackage(null, NavigationEvent.OfflineModeNavigationAction(TestMedia.link("contentplayer:///webpageplayer/"), NavigationEvent.NavigationOptions(extras = args))),
            BackStackCondition.AlwaysMatch,
        )
        val storybook = { AppHost.fragments(host).filterIsInstance<PlayerStorybookFragment>().firstOrNull() }
        val webView = { storybook()?.getViewBindingOrNull()?.webView }
        // The archive is unpacked and its page loaded from the app's local server.
        AppHost.waitFor("the storybook's page", 60_000) {
            shadowOf(webView() ?: return@waitFor false).lastLoadedUrl?.let { it.startsWith("http://127.0.0.1:") && it.endsWith("/index.html") } == true
        }
        val url = shadowOf(webView()).lastLoadedUrl!!
        // The WebView asks its client for the page, which fetches it from the local server with the session's token.
        val client = shadowOf(webView()).webViewClient
        @Suppress("DEPRECATION")
        val page = client.shouldInterceptRequest(webView()!!, url)!!.data.readBytes().decodeToString()
        assertTrue(page, page.contains("Bedtime Story"))
        // Once the page has loaded the client hands it the bridge object, and the page's score reaches the score store.
        client.onPageFinished(webView(), url)
        val bridge = shadowOf(webView()).getJavascriptInterface("__android_bridge") as JsBridge
        bridge.onSaveUserScore(1.0)
        val scores = activity.di.direct.instance<MetricsStore>()
        AppHost.waitFor("the stored score") { runBlocking { scores.all.first() }["bedtime-story"] == 1.0 }
        assertEquals(1.0, runBlocking { scores.all.first() }["bedtime-story"]!!, 0.0)
    }

    // A resource of the page that fails to load (not the page itself) leaves the storybook shown, not failed.
    @Test
    fun aFailedResourceOfTheLoadedPageDoesNotFailTheStorybook() {
        onboardingSeen(RuntimeEnvironment.getApplication())
        val activity = AppHost.launch()
        val host = AppHost.host(activity)
        AppHost.waitFor("the home scene", 90_000) { host.childFragmentManager.primaryNavigationFragment is WheelFragment }
        val args = PlayerArgs(PlayerViewModelState(PlayerItemIdReleaseById("bedtime-story")), PlayerArgs.Playlist.ByReleaseIdList(null, listOf("bedtime-story")))
        host.navViewModel.submitCondition(
            NavigationIntentPackage(null, NavigationEvent.OfflineModeNavigationAction(TestMedia.link("contentplayer:///webpageplayer/"), NavigationEvent.NavigationOptions(extras = args))),
            BackStackCondition.AlwaysMatch,
        )
        val storybook = { AppHost.fragments(host).filterIsInstance<PlayerStorybookFragment>().firstOrNull() }
        val webView = { storybook()?.getViewBindingOrNull()?.webView }
        AppHost.waitFor("the storybook's page", 60_000) {
            shadowOf(webView() ?: return@waitFor false).lastLoadedUrl?.let { it.startsWith("http://127.0.0.1:") && it.endsWith("/index.html") } == true
        }
        val url = shadowOf(webView()).lastLoadedUrl!!
        val client = shadowOf(webView()).webViewClient
        client.onPageFinished(webView(), url)
        val model = (PlayerStorybookFragment::class.java.getDeclaredField("playerWebArchiveViewModel\$delegate")
            .apply { isAccessible = true }.get(storybook()) as Lazy<*>).value as ArchiveViewModel
        val resource = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url.replace("index.html", "missing.png"))
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        client.onReceivedError(webView(), resource, object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription(): CharSequence = "net::ERR_NAME_NOT_RESOLVED"
        })
        assertFalse("the storybook shown as failed", AppHost.waitFor(3_000) { runBlocking { model.stateFlow.first() } is PlayerState.Error })
    }
}
