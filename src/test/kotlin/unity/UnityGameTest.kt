package unity

import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.startup.AppHost
import app.startup.ProcessEnd
import app.startup.onboardingSeen
import app.wheel.WheelFragment
import search.ui.SearchFragment
import domain.repository.MetricsStore
import eu.calmenix.mediabox.R
import eu.calmenix.mediabox.core.MediaboxActivity
import eu.calmenix.mediabox.unity.activity.UnityActivity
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import presentation.widget.LinkImageView
import unity.player.PlayerUnityFragment
import unity.player.ScreenshotResult
import unity2.UnityArgs
import java.io.File

// The game job: the shipped game release, found in the search and tapped as the start command does, opens the player,
// whose Unity module downloads and unpacks the game's bundle, then starts UnityActivity; the game (the engine's
// stand-in) gets its language, save-data and bundle folders, its score requests reach the app's score store, and its
// exit request writes the screenshot and save data and brings the app back with the result, whose picture the
// player's preview draws.
@RunWith(RobolectricTestRunner::class)
class UnityGameTest {
    @After
    fun endTheProcess() = ProcessEnd.run()

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun button(activity: UnityActivity, text: String) =
        views(activity.window.decorView).filterIsInstance<Button>().first { it.text == text }

    private fun info(activity: UnityActivity) = activity.findViewById<android.widget.TextView>(R.id.info_view)!!.text.toString()

    /** The started app's home scene, its search, the game's title typed and chosen, the game's result tapped. */
    private fun openGame(): Pair<ActivityController<MediaboxActivity>, Intent> {
        onboardingSeen(RuntimeEnvironment.getApplication())
        val controller = AppHost.controller()
        val activity = controller.get()
        val host = AppHost.host(activity)
        val top = { host.childFragmentManager.primaryNavigationFragment }
        // As a user taps once the wheel shows: its sectors in and one selected (the select button opens the selected one).
        AppHost.waitFor("the home wheel's selected sector", 90_000) {
            (top() as? WheelFragment)?.wheelViewModel?.let { it.sectorsFlow.value.any { s -> s.value.id == it.selectedSector.value.value } } == true
        }
        generateSequence(activity.findViewById<View>(R.id.button_two)) { it.parent as? View }.first { it.isClickable }.performClick()
        AppHost.waitFor("the search screen") { (top() as? SearchFragment)?.view?.findViewById<View>(R.id.search_input)?.isShown == true }
        val search = top()!!.requireView()
        search.findViewById<EditText>(R.id.search_input)!!.setText("game")
        val suggestions = search.findViewById<RecyclerView>(R.id.suggestions_recycler_view)!!
        AppHost.waitFor("the game's suggestion") { suggestions.childCount == 1 }
        suggestions.getChildAt(0).performClick()
        val results = search.findViewById<RecyclerView>(R.id.hits_recycler_view)!!
        AppHost.waitFor("the game's result") { results.childCount == 1 }
        results.getChildAt(0).findViewById<View>(R.id.release_view)!!.performClick()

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
        val (main, intent) = openGame()
        val args = intent.getParcelableExtra<UnityArgs>("args")!!
        assertEquals("first-game", args.releaseId)
        assertTrue(File(args.bundlePath, "game.bundle").isFile)

        // As on a device (and in the start command): the app pauses, the game comes to the front, the app stops.
        main.pause()
        val game = Robolectric.buildActivity(UnityActivity::class.java, intent).setup()
        main.stop()
        // The game announces its API object; the app hands it the language and folders, and the bundle loads.
        assertTrue(info(game.get()), AppHost.waitFor(10_000) { info(game.get()).contains("loaded=true") })
        assertTrue(info(game.get()).contains("api=GameApi"))

        // A score the game asks to save reaches the app's score store.
        button(game.get(), "Score").performClick()
        val store = (RuntimeEnvironment.getApplication() as app.startup.MainApplication).direct.instance<MetricsStore>()
        assertTrue(AppHost.waitFor(10_000) { runBlocking { store.all.first()["first-game"] } == 1.0 })

        // Exit: screenshot and save data into the release's save folder, then the app comes back with the result.
        button(game.get(), "Exit").performClick()
        var reply: Intent? = null
        assertTrue(info(game.get()), AppHost.waitFor(30_000) { reply = shadowOf(game.get()).nextStartedActivity ?: reply; reply != null })
        assertEquals(MediaboxActivity::class.java.name, reply!!.component?.className)
        val result = reply!!.getParcelableExtra<ScreenshotResult>("__msg:PlayerUnityFragment")!!
        assertFalse(result.failure)
        assertEquals(File(args.dataPath, "screenshot.png").path, result.screenshotPath)
        assertTrue(File(args.dataPath, "save.json").readText().contains("\"score\":1.0"))
        val shot = BitmapFactory.decodeFile(result.screenshotPath)!!
        // Back in the app, the game's module shows the screenshot as its preview: the picture drawn is the screenshot. The
        // reply reaches the stopped app, which then restarts in front of the game, as a device brings it back.
        game.pause()
        main.newIntent(reply).restart().resume()
        game.stop()
        val preview = AppHost.fragments(AppHost.host(main.get())).filterIsInstance<PlayerUnityFragment>().single().requireView().findViewById<LinkImageView>(R.id.player)!!
        AppHost.waitFor("the screenshot drawn as the preview", 10_000) {
            preview.getLink()?.url?.endsWith("/screenshot.png") == true &&
                preview.drawable?.let { it.intrinsicWidth == shot.width && it.intrinsicHeight == shot.height } == true
        }
        game.destroy()

        // Played again, the game reads back its save data from the same folder: its score goes on from there.
        val again = Robolectric.buildActivity(UnityActivity::class.java, intent).setup()
        assertTrue(AppHost.waitFor(10_000) { info(again.get()).contains("loaded=true") })
        button(again.get(), "Score").performClick()
        assertTrue(AppHost.waitFor(10_000) { runBlocking { store.all.first()["first-game"] } == 2.0 })
    }
}
