package player

import app.model.AccessCategory
import app.model.Content
import app.model.ContentEntry
import app.player.web.PlayerStorybookFragment
import app.startup.AppHost
import app.startup.ProcessEnd
import domain.repository.ContentHolderRepository
import domain.repository.MetricsStore
import eu.calmenix.mediabox.presentation_webarchive.player.js_bridge.JsBridge
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import presentation.feature.navigation.BackStackCondition
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationIntentPackage
import java.util.Date

// The storybook job: the web page player's link opens the player screen on a web archive release; the storybook module
// unpacks the release's archive (the shipped content/storybooks/bedtime-story.zip), its local web server serves the page,
// and the page's calls over the JS bridge reach the app (its score is stored).
@RunWith(RobolectricTestRunner::class)
@Config(application = FreeContentApp::class)
class StorybookPlayerTest {
    /** The release's archive, the shipped one, served on loopback as the content's server serves it. */
    private val archive = RuntimeEnvironment.getApplication().assets.open("content/storybooks/bedtime-story.zip").readBytes()

    private val server = TestMedia.zipServer(archive)

    @After
    fun endTheProcess() {
        server.stop(0)
        ProcessEnd.run()
    }

    private fun story(id: String) = ContentEntry(
        id, id, id, ContentEntry.Type.WEB_ARCHIVE, Long.MIN_VALUE, Long.MAX_VALUE, emptyList(), "Bedtime Story", "en", "", true,
        emptyList(), emptyList(), emptyMap(), Date(0), Date(0), AccessCategory.DEMO, null,
        ContentEntry.Payload.WebPage(
            id, TestMedia.link("http://127.0.0.1:${server.address.port}/$id.png"), TestMedia.link("http://127.0.0.1:${server.address.port}/$id.zip"),
        ),
        emptyList(),
    )

    @Test
    fun theStorybookPageIsServedAndItsBridgeCallsReachTheApp() {
        val activity = AppHost.launch()
        val host = AppHost.host(activity)
        runBlocking {
            activity.di.direct.instance<ContentHolderRepository>()
                .set(Content(Content.Metadata(null, null, "", Date(0), "en", "", null, 0), listOf(story("bedtime-story"))))()
        }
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
}
