package player

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.media3.common.Player
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import app.link.nav.LinkFeature
import app.link.nav.copyLink
import app.model.AccessCategory
import app.model.Content
import app.model.ContentEntry
import app.model.Point2d
import app.player.video.PlayerVideoFragment
import app.startup.AppHost
import app.startup.ProcessEnd
import app.startup.onboardingSeen
import bookmark.usecase.BookmarkAddUseCase
import com.sun.net.httpserver.HttpServer
import data.cache.downloader.BookmarkDownloadService
import domain.repository.ContentHolderRepository
import domain.repository.ReleaseRepository
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import link.ResolvedLink
import org.junit.After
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import presentation.feature.navigation.BackStackCondition
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationIntentPackage
import presentation.feature.player.module.video.PlayerVideoModuleView
import wheel.WheelScreenLink

// The offline playback job: a bookmarked release, once its download is complete (as in BookmarkDownloadTest), plays
// with its server gone and the device offline: the player reads it from the media cache under its cache key.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PacedAudioTrack::class])
class OfflinePlaybackTest {
    private val media = TestMedia.wav(5)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            exchange.sendResponseHeaders(200, if (exchange.requestMethod == "HEAD") -1 else media.size.toLong())
            exchange.responseBody.use { if (exchange.requestMethod != "HEAD") it.write(media) }
        }
        start()
    }

    @After
    fun endTheProcess() {
        server.stop(0)
        ProcessEnd.run()
    }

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
    fun aDownloadedReleasePlaysWithItsServerGoneAndTheDeviceOffline() {
        val app = RuntimeEnvironment.getApplication()
        onboardingSeen(app)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30))
        val activity = AppHost.launch()
        val host = AppHost.host(activity)
        AppHost.waitFor("the home scene", 90_000) { AppHost.topModel(host) is WheelScreenLink }
        val di = activity.di.direct
        // Online on Wi-Fi, the content's server a root of the current release, the release bookmarked (BookmarkDownloadTest).
        AppHost.setOnline(true)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also { caps ->
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED, NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                .forEach { shadowOf(caps).addCapability(it) }
        })
        @Suppress("UNCHECKED_CAST")
        (di.instance<ReleaseRepository>().getCurrentRelease() as MutableStateFlow<Set<ResolvedLink>>)
            .apply { value = value + TestMedia.link("http://127.0.0.1:${server.address.port}/").copyLink() }
        runBlocking {
            di.instance<ContentHolderRepository>()
                .set(Content(Content.Metadata(null, null, "", Date(0), "en-US", "", null, 0), listOf(video("first-steps"))))()
        }
        val added = CoroutineScope(Dispatchers.Default).async { di.instance<BookmarkAddUseCase>()("first-steps", false)() }
        AppHost.waitFor("the bookmark") { added.isCompleted }
        runBlocking { added.await() }
        var service: ServiceController<BookmarkDownloadService>? = null
        val manager = di.instance<DownloadManager>()
        val downloads = { manager.downloadIndex.getDownloads().use { c -> generateSequence { if (c.moveToNext()) c.download else null }.toList() } }
        val done = AppHost.waitFor(60_000) {
            generateSequence { shadowOf(app).nextStartedService }.filter { it.component?.className == BookmarkDownloadService::class.java.name }.forEach { intent ->
                (service ?: Robolectric.buildService(BookmarkDownloadService::class.java, intent).create().also { service = it }).withIntent(intent).startCommand(0, 1)
            }
            downloads().singleOrNull()?.state == Download.STATE_COMPLETED
        }
        assertTrue("the release's download: ${downloads().map { it.request.uri to it.state }}, paused ${manager.downloadsPaused}, unmet ${manager.notMetRequirements}", done)
        // The server gone and the device offline, the release opened as a tapped release opens it.
        server.stop(0)
        AppHost.setOnline(false)
        val args = PlayerArgs(PlayerViewModelState(PlayerItemIdReleaseById("first-steps")), PlayerArgs.Playlist.ByReleaseIdList(null, listOf("first-steps")))
        host.navViewModel.submitCondition(
            NavigationIntentPackage(null, NavigationEvent.OfflineModeNavigationAction(TestMedia.link("contentplayer:///videoplayer/"), NavigationEvent.NavigationOptions(extras = args))),
            BackStackCondition.AlwaysMatch,
        )
        val player = { (AppHost.fragments(host).filterIsInstance<PlayerVideoFragment>().firstOrNull()?.view as? PlayerVideoModuleView)?.player }
        val played = AppHost.waitFor(60_000) { player()?.let { it.playbackState == Player.STATE_READY && it.currentPosition > 1000 } == true }
        assertTrue("screen ${AppHost.topModel(host)}, player: " + player()?.let { "state ${it.playbackState}, at ${it.currentPosition}, error ${it.playerError}" }, played)
    }
}
