package unity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.link.HomeLinkProvider
import app.model.AccessCategory
import app.model.Content
import app.model.ContentEntry
import app.startup.AppHost
import app.startup.ProcessEnd
import domain.repository.ContentHolderRepository
import domain.repository.MetricsStore
import eu.calmenix.mediabox.R
import eu.calmenix.mediabox.core.MediaboxActivity
import eu.calmenix.mediabox.unity.activity.UnityActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import player.TestMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import player.FreeContentApp
import player.PlayerArgs
import player.PlayerItemIdReleaseById
import player.PlayerViewModelState
import presentation.feature.navigation.BackStackCondition
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationIntentPackage
import presentation.widget.LinkImageView
import unity.player.PlayerUnityFragment
import unity.player.ScreenshotResult
import unity2.UnityArgs
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

// The game job: a game release in the player opens the Unity module, which downloads and unpacks the game's bundle,
// then starts UnityActivity; the game (the engine's stand-in) gets its language, save-data and bundle folders, its
// score requests reach the app's score store, and its exit request writes the screenshot and save data and brings the
// app back with the result.
@RunWith(RobolectricTestRunner::class)
@Config(application = FreeContentApp::class)
class UnityGameTest {
    /** The game's bundle: an archive of one file. */
    private val bundle: ByteArray = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { it.putNextEntry(ZipEntry("game.bundle")); it.write("bundle".toByteArray()); it.closeEntry() }
    }.toByteArray()

    private val server = TestMedia.zipServer(bundle)

    @After
    fun endTheProcess() {
        server.stop(0)
        ProcessEnd.run()
    }

    private fun link(url: String) = HomeLinkProvider().source.parseUrl(url).getOrNull()!!

    private fun game(id: String) = ContentEntry(
        id, id, id, ContentEntry.Type.GAME, Long.MIN_VALUE, Long.MAX_VALUE, emptyList(), "Game $id", "en", "", true,
        emptyList(), emptyList(), emptyMap(), Date(0), Date(0), AccessCategory.DEMO, null,
        ContentEntry.Payload.Game(
            id,
            link("http://127.0.0.1:${server.address.port}/$id.png"),
            link("http://127.0.0.1:${server.address.port}/$id.zip"),
        ),
        emptyList(),
    )

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun button(activity: UnityActivity, text: String) =
        views(activity.window.decorView).filterIsInstance<Button>().first { it.text == text }

    private fun info(activity: UnityActivity) = activity.findViewById<android.widget.TextView>(R.id.info_view)!!.text.toString()

    /** The launcher activity with the game set as the content, then the player link as a tapped release opens it. */
    private fun openGame(id: String): Pair<ActivityController<MediaboxActivity>, Intent> {
        val controller = AppHost.controller()
        val activity = controller.get()
        val host = AppHost.host(activity)
        runBlocking {
            activity.di.direct.instance<ContentHolderRepository>()
                .set(Content(Content.Metadata(null, null, "", Date(0), "en", "", null, 0), listOf(game(id))))()
        }
        val args = PlayerArgs(PlayerViewModelState(PlayerItemIdReleaseById(id)), PlayerArgs.Playlist.ByReleaseIdList(null, listOf(id)))
        host.navViewModel.submitCondition(
            NavigationIntentPackage(null, NavigationEvent.OfflineModeNavigationAction(link("contentplayer:///videoplayer/"), NavigationEvent.NavigationOptions(extras = args))),
            BackStackCondition.AlwaysMatch,
        )
        var started: Intent? = null
        val launched = AppHost.waitFor(60_000) {
            started = shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == UnityActivity::class.java.name } ?: started
            started != null
        }
        assertTrue("no game: " + AppHost.fragments(host).map { it.javaClass.simpleName }, launched)
        assertTrue(AppHost.fragments(host).any { it is PlayerUnityFragment })
        return controller to started!!
    }

    @Test
    fun gameReleaseRunsTheGameWhoseScoreIsStoredAndWhoseExitSavesAndReturnsToTheApp() {
        val (main, intent) = openGame("g")
        val args = intent.getParcelableExtra<UnityArgs>("args")!!
        assertEquals("g", args.releaseId)
        assertEquals("bundle", File(args.bundlePath, "game.bundle").readText())

        val game = Robolectric.buildActivity(UnityActivity::class.java, intent).setup()
        // The game announces its API object; the app hands it the language and folders, and the bundle loads.
        assertTrue(info(game.get()), AppHost.waitFor(10_000) { info(game.get()).contains("loaded=true") })
        assertTrue(info(game.get()).contains("api=GameApi"))

        // A score the game asks to save reaches the app's score store.
        button(game.get(), "Score").performClick()
        val store = (RuntimeEnvironment.getApplication() as app.startup.MainApplication).direct.instance<MetricsStore>()
        assertTrue(AppHost.waitFor(10_000) { runBlocking { store.all.first()["g"] } == 1.0 })

        // Exit: screenshot and save data into the release's save folder, then the app comes back with the result.
        button(game.get(), "Exit").performClick()
        var reply: Intent? = null
        assertTrue(info(game.get()), AppHost.waitFor(30_000) { reply = shadowOf(game.get()).nextStartedActivity ?: reply; reply != null })
        assertEquals(MediaboxActivity::class.java.name, reply!!.component?.className)
        val result = reply!!.getParcelableExtra<ScreenshotResult>("__msg:PlayerUnityFragment")!!
        assertFalse(result.failure)
        assertEquals(File(args.dataPath, "screenshot.png").path, result.screenshotPath)
        assertTrue(File(args.dataPath, "save.json").readText().contains("\"score\":1.0"))
        // Back in the app, the game's module shows the screenshot as its preview.
        game.pause().stop()
        main.newIntent(reply)
        val preview = { AppHost.fragments(AppHost.host(main.get())).filterIsInstance<PlayerUnityFragment>().single().requireView().findViewById<LinkImageView>(R.id.player)!!.getLink() }
        assertTrue("preview: " + preview(), AppHost.waitFor(10_000) { preview()?.url?.endsWith("/screenshot.png") == true })
        game.destroy()

        // Played again, the game reads back its save data from the same folder: its score goes on from there.
        val again = Robolectric.buildActivity(UnityActivity::class.java, intent).setup()
        assertTrue(AppHost.waitFor(10_000) { info(again.get()).contains("loaded=true") })
        button(again.get(), "Score").performClick()
        assertTrue(AppHost.waitFor(10_000) { runBlocking { store.all.first()["g"] } == 2.0 })
    }
}
