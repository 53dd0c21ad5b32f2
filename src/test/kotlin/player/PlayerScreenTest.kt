package player

import startup.StartUp
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.flow
import android.os.Looper
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.access.AccessManager
import app.access.Allowed
import app.access.AllowedAccessManager
import app.model.AccessCategory
import app.model.Content
import app.model.ContentEntry
import app.model.Point2d
import app.player.video.PlayerVideoFragment
import app.startup.MainApplication
import app.startup.AppHost
import app.startup.ProcessEnd
import domain.repository.ContentHolderRepository
import domain.repository.PreferencesRepository
import domain.repository.SyncRepository
import kotlinx.coroutines.flow.first
import player.screen.PlayerScreenLink
import eu.calmenix.mediabox.R
import eu.calmenix.mediabox.core.MediaboxActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import presentation.feature.navigation.BackStackCondition
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationFragment
import presentation.feature.navigation.NavigationIntentPackage
import presentation.feature.player.module.video.PlayerVideoModuleView
import java.io.File
import storage3.LicenseStore
import java.time.Duration
import java.util.Date

/**
 * The app with the free category open: the build's release access manager is the store's alone, which
 * opens nothing (the first commit combines it with the free-content manager; not joined yet). Its start-up job
 * keeps loading, so the splash's hand-off to the home scene doesn't land over the player under test (the home wheel
 * takes no navigation until its sectors are in).
 */
class FreeContentApp : MainApplication() {
    override fun DI.MainBuilder.configureAdditionalBindings() {
        bind<StartUp>(overrides = true) with singleton {
            object : StartUp {
                override fun startUp() = flow<app.model.Result<StartUp.Status>> { awaitCancellation() }
            }
        }
        bind<AccessManager>(tag = "access_manager", overrides = true) with singleton {
            AllowedAccessManager(Allowed(setOf(AccessCategory.DEMO)))
        }
    }
}

// The player job: the content player's link opens the player screen in the navigation host, which shows
// the current release in the video module and plays it through media3; its buttons pause, resume, go forward and back.
@RunWith(RobolectricTestRunner::class)
@Config(application = FreeContentApp::class, shadows = [PacedAudioTrack::class])
class PlayerScreenTest {
    /** The releases' media (TestMedia): five minutes of silence each, so that none ends while the test runs (PacedAudioTrack plays it in the clock's time). */
    @get:Rule
    val media = TemporaryFolder()

    @After
    fun endTheProcess() = ProcessEnd.run()

    private fun link(url: String) = TestMedia.link(url)

    private fun video(id: String) = ContentEntry(
        id, id, id, ContentEntry.Type.VIDEO, Long.MIN_VALUE, Long.MAX_VALUE, emptyList(), "Title $id", "en", "", true,
        emptyList(), emptyList(), emptyMap(), Date(0), Date(0), AccessCategory.DEMO, null,
        ContentEntry.Payload.Video(
            id, emptyList(),
            listOf(ContentEntry.Payload.Video.Track(Point2d(16, 16), 500, "small", link("mediabox://localhost/media/$id.wav"))),
            null, link("mediabox://localhost/media/$id.png"),
        ),
        emptyList(),
    )

    private lateinit var host: NavigationFragment

    private fun player(): ExoPlayer? = (AppHost.fragments(host).filterIsInstance<PlayerVideoFragment>().firstOrNull()?.view as? PlayerVideoModuleView)?.player
    private fun playing(): String? = player()?.currentMediaItem?.localConfiguration?.uri?.lastPathSegment
    private fun screen(): PlayerFragment? = AppHost.fragments(host).filterIsInstance<PlayerFragment>().firstOrNull()

    /** The app started from its launcher, the content set as the start-up sets it, then the player link as a tapped release opens it (openReleaseEvent). */
    private fun openPlayer(queue: List<String>, autoplay: Boolean? = null) {
        val activity = AppHost.launch()
        host = AppHost.host(activity)
        val content = Content(Content.Metadata(null, null, "", Date(0), "en", "", null, 0), queue.map(::video))
        val pack = media.newFolder("pack", "media").parentFile
        queue.forEach { File(pack, "media/$it.wav").writeBytes(TestMedia.wav(300)) }
        TestMedia.mount(activity.di, pack)
        runBlocking {
            activity.di.direct.instance<ContentHolderRepository>().set(content)()
            if (autoplay != null) activity.di.direct.instance<PreferencesRepository>().setPlayerAutoplayEnabled(autoplay)()
        }
        val args = PlayerArgs(PlayerViewModelState(PlayerItemIdReleaseById(queue.first())), PlayerArgs.Playlist.ByReleaseIdList(null, queue))
        host.navViewModel.submitCondition(
            NavigationIntentPackage(null, NavigationEvent.OfflineModeNavigationAction(link("contentplayer:///videoplayer/"), NavigationEvent.NavigationOptions(extras = args))),
            BackStackCondition.AlwaysMatch,
        )
        // The first open loads the player scene and the release off the main thread: under load it takes longer.
        val started = AppHost.waitFor(60_000) { playing() == "${queue.first()}.wav" && player()?.playWhenReady == true && player()?.playbackState == Player.STATE_READY }
        assertTrue("player: " + player()?.let { "state ${it.playbackState}, ${playing()}, error ${it.playerError}" }, started)
    }

    @Test
    fun playerLinkPlaysTheReleaseItsButtonsPauseResumeSkipAndItsEndFollowsAutoplay() {
        openPlayer(listOf("a", "b", "c"), autoplay = false)
        // Two seconds of a play, then play/pause at the bottom pauses the player ...
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        screen()!!.requireView().findViewById<ViewGroup>(R.id.player_button_bottom)!!.getChildAt(0).performClick()
        assertTrue(AppHost.waitFor(5_000) { player()?.playWhenReady == false })
        // ... and the stretch watched goes to the watch history (the video module's watched fragment, the view model's
        // watch-time use case).
        val history = host.requireActivity().let { it as MediaboxActivity }.di.direct.instance<SyncRepository>()
        assertTrue(AppHost.waitFor(5_000) { runBlocking { history.getById("a").first() }.any { it.event.playbackDuration >= 1000 } })
        // The same button again resumes it.
        screen()!!.requireView().findViewById<ViewGroup>(R.id.player_button_bottom)!!.getChildAt(0).performClick()
        assertTrue(AppHost.waitFor(5_000) { playing() == "a.wav" && player()?.playWhenReady == true })
        // Forward (at the end) plays the next release of the queue, backward (at the start) the one before again.
        screen()!!.requireView().findViewById<ViewGroup>(R.id.player_button_end)!!.getChildAt(0).performClick()
        assertTrue(AppHost.waitFor(20_000) { playing() == "b.wav" && player()?.playWhenReady == true })
        screen()!!.requireView().findViewById<ViewGroup>(R.id.player_button_start)!!.getChildAt(0).performClick()
        assertTrue(AppHost.waitFor(20_000) { playing() == "a.wav" && player()?.playWhenReady == true })
        // The end of a release (the module's ended listener calls next(false)): without autoplay the player stops there ...
        screen()!!.viewModel.next(false)
        assertTrue(AppHost.waitFor(5_000) { player()?.playWhenReady == false })
        assertEquals("a.wav", playing())
        // ... with it the next releases play, and the end of the last one closes the screen.
        runBlocking { host.requireActivity().let { it as MediaboxActivity }.di.direct.instance<PreferencesRepository>().setPlayerAutoplayEnabled(true)() }
        screen()!!.viewModel.next(false)
        assertTrue(AppHost.waitFor(20_000) { playing() == "b.wav" && player()?.playWhenReady == true && player()?.playbackState == Player.STATE_READY })
        screen()!!.viewModel.next(false)
        assertTrue(AppHost.waitFor(20_000) { playing() == "c.wav" && player()?.playWhenReady == true && player()?.playbackState == Player.STATE_READY })
        screen()!!.viewModel.next(false)
        assertTrue(AppHost.waitFor(20_000) { AppHost.models(host).none { it is PlayerScreenLink } })
    }

    // Release-play analytics: a release played and then replaced is logged with its watch time (the player screen's
    // analytics helper through the analytics trackers) into the analytics database, whose events the flush worker sends.
    @Test
    fun aPlayedReleaseIsLoggedIntoTheAnalyticsDatabase() {
        openPlayer(listOf("a", "b"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        screen()!!.requireView().findViewById<ViewGroup>(R.id.player_button_end)!!.getChildAt(0).performClick()
        val events = host.requireActivity().let { it as MediaboxActivity }.di.direct.instance<LicenseStore>()
        val stored = { runBlocking { events.getAll().first() }.map { it.json } }
        AppHost.waitFor("the played release's event", 30_000) { stored().any { it.contains("\"contentId\":\"a\"") } }
        assertTrue(stored().toString(), stored().single { it.contains("\"contentId\":\"a\"") }.contains("CountContentView"))
    }

    // The watch time logged for a release played again after several others is that of its latest play (the player
    // screen keeps the stopwatches of the last few releases only: TimeTrackerMap).
    @Test
    fun aReleasePlayedAgainAfterOthersIsLoggedWithItsLatestWatchTime() {
        openPlayer(listOf("a", "b", "c", "d"))
        fun press(button: Int, release: String) {
            screen()!!.requireView().findViewById<ViewGroup>(button)!!.getChildAt(0).performClick()
            assertTrue(release, AppHost.waitFor(20_000) { playing() == "$release.wav" && player()?.playWhenReady == true })
        }
        listOf("b", "c", "d").forEach { press(R.id.player_button_end, it) }
        listOf("c", "b", "a").forEach { press(R.id.player_button_start, it) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        press(R.id.player_button_end, "b")
        val events = host.requireActivity().let { it as MediaboxActivity }.di.direct.instance<LicenseStore>()
        val watchTimes = { runBlocking { events.getAll().first() }.map { it.json }.filter { it.contains("\"contentId\":\"a\"") }
            .mapNotNull { Regex("\"watchTime\":([0-9.]+)").find(it)?.groupValues?.get(1)?.toDouble() } }
        AppHost.waitFor("the second play's event", 30_000) { watchTimes().size >= 2 }
        assertTrue(watchTimes().toString(), watchTimes().max() >= 20.0)
    }
}
