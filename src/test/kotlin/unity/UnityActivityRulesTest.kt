package unity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import app.startup.AppHost
import app.startup.ProcessEnd
import eu.calmenix.mediabox.R
import eu.calmenix.mediabox.core.MediaboxActivity
import eu.calmenix.mediabox.unity.activity.UnityActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unity.player.ScreenshotResult
import unity2.UnityArgs
import unity2.UnityDecor
import unity2.UnityReceiver
import java.io.File
import java.time.Duration

// The rules of the game's activity that the game job rests on: how it leaves the game other than by the game's own exit,
// an exit whose screenshot and save data cannot be written, and the halt handshake with the screen that opened it.
@RunWith(RobolectricTestRunner::class)
class UnityActivityRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val folder = File(app.filesDir, "unity-data/r").apply { mkdirs() }
    private val bundle = File(app.cacheDir, "unity/r").apply { mkdirs() }

    /** What the receiver's messenger got from the game's activity. */
    private val received = mutableListOf<Message>()
    private val receiver = Messenger(Handler(Looper.getMainLooper()) { received += Message.obtain(it); true })

    @After
    fun endTheProcess() = ProcessEnd.run()

    private fun open(bundlePath: String, dataPath: String = folder.path, orientation: Int = 0): ActivityController<UnityActivity> {
        val intent = UnityActivity.IntentFactory().createIntent(
            app,
            UnityDecor(null, null, null, orientation, 0),
            UnityArgs("r", bundlePath, dataPath, "en"),
            UnityReceiver("PlayerUnityFragment", Intent(app, MediaboxActivity::class.java), 2, "messenger", "message_halt", receiver),
        )
        return Robolectric.buildActivity(UnityActivity::class.java, intent).setup()
    }

    /** Lets [millis] pass on the main looper, giving the game's and the activity's other threads time too. */
    private fun idle(millis: Long = 200) = repeat((millis / 100).toInt().coerceAtLeast(1)) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    private fun reply(game: ActivityController<UnityActivity>): ScreenshotResult? {
        repeat(50) {
            shadowOf(game.get()).nextStartedActivity?.let { return it.getParcelableExtra("__msg:PlayerUnityFragment") }
            idle(100)
        }
        return null
    }

    private fun info(game: ActivityController<UnityActivity>) = game.get().findViewById<android.widget.TextView>(R.id.info_view)!!.text.toString()

    /** The game's status shows [text] within a generous wait (its lines come on the main looper, after the reply). */
    private fun assertShows(game: ActivityController<UnityActivity>, text: String) {
        val shown = AppHost.waitFor(30_000) { info(game).contains(text) }
        assertTrue(info(game), shown)
    }

    @Test
    fun startedWithoutItsExtrasTheGamesActivityFinishesInsteadOfCrashing() {
        val game = Robolectric.buildActivity(UnityActivity::class.java, Intent(app, UnityActivity::class.java)).create()
        assertTrue(game.get().isFinishing)
    }

    @Test
    fun theGamesActivityKeepsToTheOrientationsThatThePlayerScreenLeavesIt() {
        // NO_PORTRAIT (1) leaves landscape, NO_LANDSCAPE (2) portrait; no restriction leaves the choice to the system.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, open(bundle.path).get().requestedOrientation)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, open(bundle.path, orientation = 1).get().requestedOrientation)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, open(bundle.path, orientation = 2).get().requestedOrientation)
    }

    @Test
    fun aGameThatCannotLoadOrIsClosedReturnsAtOnceAsFailedWithoutSaving() {
        // The bundle folder is missing: the game reports the failed load and the app comes back.
        val missing = open(File(bundle, "missing").path)
        assertEquals(info(missing), ScreenshotResult("", true), reply(missing))
        assertShows(missing, "Loading failed")
        missing.pause().stop().destroy()

        // The close button unloads the game and comes back the same way: no screenshot, no save data.
        val closed = open(bundle.path)
        assertShows(closed, "loaded=true")
        closed.get().findViewById<android.view.View>(R.id.close_btn)!!.performClick()
        assertEquals(ScreenshotResult("", true), reply(closed))
        assertFalse(File(folder, "save.json").exists())
        assertFalse(File(folder, "screenshot.png").exists())
    }

    @Test
    fun aGameThatCannotWriteItsScreenshotOrSaveDataStillReturnsToTheAppWithNoScreenshot() {
        // The save-data folder is a file: the game can write neither its screenshot nor its save data.
        val blocked = File(app.filesDir, "unity-data/blocked").apply { writeText("") }
        val game = open(bundle.path, blocked.path)
        idle(1000)
        val views = generateSequence(listOf<android.view.View>(game.get().window.decorView)) { level ->
            level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
        }.flatten()
        views.filterIsInstance<android.widget.Button>().first { it.text == "Exit" }.performClick()

        // Not a failed game: the app comes back, with no screenshot, once the save data's wait has run out.
        assertEquals(ScreenshotResult("", false), reply(game))
        assertShows(game, "screenshot_failed=true save_data_failed=true")
    }

    @Test
    fun theOpeningScreenGetsAHaltMessageThatUnloadsTheGameOnlyWhileItIsNotInFront() {
        val game = open(bundle.path)
        idle(1000)
        // The activity hands the receiver its messenger and the halt message (what = the receiver's key, 2).
        val handshake = received.first { it.what == 2 }
        val messenger = handshake.data.getParcelable<Messenger>("messenger")!!
        val halt = handshake.data.getParcelable<Message>("message_halt")!!
        assertEquals(1, halt.what)

        // In front, the game ignores a halt.
        messenger.send(Message.obtain(halt))
        assertNull(reply(game))
        // Behind the app (paused), a halt unloads it and the app gets the failed result.
        game.pause()
        messenger.send(Message.obtain(halt))
        assertNotNull(reply(game))
    }
}
