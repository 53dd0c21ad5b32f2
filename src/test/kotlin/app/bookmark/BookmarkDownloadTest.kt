package app.bookmark

import androidx.media3.common.Player
import app.player.video.PlayerVideoFragment
import org.robolectric.annotation.Config
import player.PacedAudioTrack
import presentation.feature.navigation.BackStackCondition
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationIntentPackage
import presentation.feature.player.module.video.PlayerVideoModuleView
import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import app.link.nav.LinkFeature
import app.model.AccessCategory
import app.model.Content
import app.model.ContentEntry
import app.model.Point2d
import app.startup.AppHost
import app.startup.ProcessEnd
import app.startup.onboardingSeen
import bookmark.usecase.BookmarkAddUseCase
import com.sun.net.httpserver.HttpServer
import data.cache.downloader.BookmarkDownloadService
import domain.repository.ContentHolderRepository
import domain.repository.ReleaseRepository
import app.link.nav.copyLink
import kotlinx.coroutines.flow.MutableStateFlow
import link.ResolvedLink
import eu.calmenix.mediabox.R
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import player.TestMedia
import presentation.widget.BookmarkProgressView
import presentation.widget.ReleaseView
import presentation.feature.grid.GridFragment
import android.view.View
import android.view.ViewGroup
import wheel.WheelScreenLink

// The offline bookmarks job: bookmarking a release hands its media to the download service (the bookmark download
// worker's add), the download manager fetches it from the content's server into the media cache, and the activity's
// download indicator counts the release while it downloads. Then the offline jobs: with its server gone and the device
// offline, offlineMode:/// lists the downloaded release alone, and tapped there it plays, read from the media cache under
// its cache key.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PacedAudioTrack::class])
class BookmarkDownloadTest {
    /** The release's media, served on loopback as the content's server serves it. */
    private val media = TestMedia.wav(2)

    private val seenInProgress = CountDownLatch(1)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            if (exchange.requestMethod == "HEAD") {
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
                return@createContext
            }
            // Sent as a slow connection does: the rest of the file only once the download was seen in progress (the
            // indicator counted it), whatever the machine's load.
            exchange.sendResponseHeaders(200, media.size.toLong())
            exchange.responseBody.use { body ->
                media.asList().chunked(media.size / 8 + 1).forEachIndexed { i, chunk ->
                    if (i == 1) seenInProgress.await(60, TimeUnit.SECONDS)
                    body.write(chunk.toByteArray()); body.flush()
                }
            }
        }
        start()
    }

    @After
    fun endTheProcess() {
        server.stop(0)
        ProcessEnd.run()
    }

    /** A content link (the server's file once resolved), tagged with its release as the content loader tags a release's links. */
    private fun media(path: String, release: String) =
        TestMedia.link("mediabox://localhost/videos/$path").withType(null, LinkFeature.ResourceTag(LinkFeature.Kind.RELEASE, release))

    private fun video(id: String) = ContentEntry(
        id, id, id, ContentEntry.Type.VIDEO, Long.MIN_VALUE, Long.MAX_VALUE, emptyList(), "First Steps", "en-US", "", true,
        emptyList(), emptyList(), emptyMap(), Date(0), Date(0), AccessCategory.DEMO, null,
        ContentEntry.Payload.Video(
            id, emptyList(),
            listOf(ContentEntry.Payload.Video.Track(Point2d(640, 360), 1000, "sd", media("$id.wav", id))),
            null, media("$id.png", id),
        ),
        emptyList(),
    )

    @Test
    fun bookmarkingAReleaseDownloadsItTheIndicatorCountsItTheOfflineModeListsItAndItPlaysOffline() {
        val app = RuntimeEnvironment.getApplication()
        onboardingSeen(app)
        // Notifications allowed (the add asks for them when they are not).
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The worker throttles the download states by SystemClock, which here moves only as the main looper idles
        // (slower than its delays): the clock starts past the first two-second interval, as a device's clock is.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30))
        val activity = AppHost.launch()
        val host = AppHost.host(activity)
        AppHost.waitFor("the home scene", 90_000) { AppHost.topModel(host) is WheelScreenLink }
        val di = activity.di.direct
        // The device on a validated, unmetered network (Wi-Fi), which the download manager's requirements ask for.
        AppHost.setOnline(true)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also { caps ->
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED, NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                .forEach { shadowOf(caps).addCapability(it) }
        })
        // The content's server mounted as a root of the current release, as the content's remote root is.
        @Suppress("UNCHECKED_CAST")
        (di.instance<ReleaseRepository>().getCurrentRelease() as MutableStateFlow<Set<ResolvedLink>>)
            .apply { value = value + TestMedia.link("http://127.0.0.1:${server.address.port}/").copyLink() }
        runBlocking {
            di.instance<ContentHolderRepository>()
                .set(Content(Content.Metadata(null, null, "", Date(0), "en-US", "", null, 0), listOf(video("first-steps"), video("not-bookmarked"))))()
        }
        // The bookmark is added as a screen adds it: off the main thread, which the test keeps turning.
        val added = CoroutineScope(Dispatchers.Default).async { di.instance<BookmarkAddUseCase>()("first-steps", false)() }
        AppHost.waitFor("the bookmark") { added.isCompleted }
        runBlocking { added.await() }
        // The worker hands the release to the download service; the host runs the service with each start the app asks
        // for, as a device does.
        var service: ServiceController<BookmarkDownloadService>? = null
        val delivered = mutableListOf<String?>()
        fun deliverStarts() {
            while (true) {
                val intent = shadowOf(app).nextStartedService ?: return
                if (intent.component?.className != BookmarkDownloadService::class.java.name) continue
                val started = service ?: Robolectric.buildService(BookmarkDownloadService::class.java, intent).create().also { service = it }
                started.withIntent(intent).startCommand(0, delivered.size + 1)
                delivered += intent.action
            }
        }
        val manager = di.instance<DownloadManager>()
        val indicator = activity.findViewById<BookmarkProgressView>(R.id.downloadProgressBar)!!
        val downloads = {
            manager.downloadIndex.getDownloads().use { c -> generateSequence { if (c.moveToNext()) c.download else null }.toList() }
        }
        var counted = 0
        val done = AppHost.waitFor(60_000) {
            deliverStarts()
            counted = maxOf(counted, indicator.downloadProgress.number)
            if (counted > 0) seenInProgress.countDown()
            downloads().singleOrNull()?.state == Download.STATE_COMPLETED
        }
        assertTrue("the release's download: ${downloads().map { it.request.uri to it.state }}, service starts: $delivered", done)
        assertEquals("first-steps", String(downloads().single().request.data))
        assertEquals(1, counted)
        // The worker keeps the completed download (it runs again every two seconds while the downloads change).
        val gone = AppHost.waitFor(6_000) {
            deliverStarts()
            downloads().singleOrNull()?.state != Download.STATE_COMPLETED
        }
        assertTrue("the download left the index: ${downloads().map { it.request.uri to it.state }}, service starts: $delivered", !gone)
        // The server gone and the device offline, the offline mode's screen lists the downloaded release (the other is not
        // downloaded), and a tap opens it.
        server.stop(0)
        AppHost.setOnline(false)
        host.navViewModel.submitCondition(
            NavigationIntentPackage(null, NavigationEvent.OfflineModeNavigationAction(TestMedia.link("offlineMode:///"))),
            BackStackCondition.AlwaysMatch,
        )
        fun views(view: View?): List<View> = listOfNotNull(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        val releases = { views(AppHost.fragments(host).filterIsInstance<GridFragment>().firstOrNull()?.view).filterIsInstance<ReleaseView>() }
        assertTrue("screen ${AppHost.topModel(host)}", AppHost.waitFor(30_000) { releases().isNotEmpty() })
        assertEquals(listOf("first-steps"), releases().map { it.state?.id })
        releases().single().performClick()
        val player = { (AppHost.fragments(host).filterIsInstance<PlayerVideoFragment>().firstOrNull()?.view as? PlayerVideoModuleView)?.player }
        val played = AppHost.waitFor(60_000) { player()?.let { it.playbackState == Player.STATE_READY && it.currentPosition > 1000 } == true }
        assertTrue("screen ${AppHost.topModel(host)}, player: " + player()?.let { "state ${it.playbackState}, at ${it.currentPosition}, error ${it.playerError}" }, played)
    }
}
