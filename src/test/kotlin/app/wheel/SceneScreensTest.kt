package app.wheel

import app.startup.ProcessEnd
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.asset.geometry.SizeEntity
import app.link.nav.linkOfFile
import app.run.StartApp
import domain.repository.ReleaseRepository
import eu.calmenix.mediabox.R
import eu.calmenix.mediabox.core.MediaboxActivity
import java.io.File
import java.time.Duration
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableStateFlow
import link.ResolvedLink
import com.datatheorem.android.trustkit.TrustKit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import link.LinkSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DirectDI
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pelvorix.asset.serialization.FitModeEntity
import pelvorix.asset.serialization.StageSceneEntity
import pelvorix.asset.serialization.VisualEntity
import pelvorix.asset.serialization.WheelSceneData
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationFragment
import serialization.Serializer
import stage.StageFragment

// The browse scenes as the app opens them: a scene file in a content root (an asset patch, as the asset packs give),
// a menu link to its folder handed to the launcher's navigation host, the host's resolver picking the scene's
// fragment by the file's template, the fragment's view model built from the activity's DI, its sectors shown,
// and a tap on a sector opening that sector's link.
@RunWith(RobolectricTestRunner::class)
class SceneScreensTest {
    private val canvas = FitModeEntity.FitScreenInCanvas(SizeEntity(1920f, 1080f))

    private fun wheelScene() = WheelSceneData(
        background = WheelSceneData.Background(canvas),
        sectors = listOf(
            WheelSceneData.Sector(linkUrl = "menu:///stage/", playlistId = "songs", index = 0, weight = 1),
            WheelSceneData.Sector(linkUrl = "menu:///stage/", playlistId = "stories", index = 1),
        ),
    )

    private fun stageScene() = StageSceneEntity(
        background = VisualEntity("?color=224466"),
        frame = StageSceneEntity.Frame(canvas),
        sectors = listOf(
            StageSceneEntity.Sector(index = 0, playlistId = "songs", title = "Songs", linkUrl = "menu:///wheel/", weight = 1),
            StageSceneEntity.Sector(index = 1, playlistId = "stories", title = "Stories", linkUrl = "menu:///wheel/"),
        ),
    )

    companion object {
        // The application keeps its DI (and TrustKit its pinning) in static fields and refuses a second start in one
        // process: each test's application starts anew, as in a new process.
        @JvmStatic @BeforeClass fun startAnew() {
            ProcessEnd.run()
        }
    }

    @After fun tearDown() = startAnew()

    private lateinit var host: NavigationFragment
    private lateinit var di: DirectDI

    /** The launcher activity started as StartApp does, the scene files written into a content root the app reads. */
    private fun start() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.installProviders(app)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MediaboxActivity::class.java, intent).setup().get()
        host = activity.supportFragmentManager.findFragmentById(R.id.navigation_host) as NavigationFragment
        di = host.di.direct
        val root = File(app.filesDir, "content").apply { mkdirs() }
        val serializer = di.instance<Serializer>()
        fun write(folder: String, template: String, json: String) {
            val scene = JsonObject(Json.parseToJsonElement(json).jsonObject + ("templateId" to JsonPrimitive(template)))
            File(root, "menu/$folder").apply { mkdirs() }.resolve("scene.json").writeText(scene.toString())
        }
        write("wheel", "wheel", serializer.encode(wheelScene(), WheelSceneData::class).getOrThrow())
        write("stage", "stage", serializer.encode(stageScene(), StageSceneEntity::class).getOrThrow())
        val rootLink = di.instance<LinkSource>().linkOfFile(root).fold({ throw it }, { it })
        // The content root becomes the current release (as downloaded content is).
        @Suppress("UNCHECKED_CAST")
        (di.instance<ReleaseRepository>().getCurrentRelease() as MutableStateFlow<Set<ResolvedLink>>).value = setOf(rootLink)
    }

    private fun open(url: String) {
        val link = di.instance<LinkSource>().source.parseUrl(url).fold({ throw it }, { it })
        host.handleNavigationEvent(NavigationEvent.OfflineModeNavigationAction(link))
    }

    private fun <T : Fragment> top(type: KClass<T>): T? =
        host.childFragmentManager.primaryNavigationFragment?.takeIf { type.isInstance(it) }?.let { type.javaObjectType.cast(it) }

    private fun waitFor(what: String, seconds: Long = 20, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun firstItemView(list: ViewGroup): View = list.getChildAt(0)

    // The wheel's sectors show once the playlists' contents are known (IsEmptyFlowProvider over the playlist item lists),
    // which no shipped content gives yet: this test stops at the scene its view model loaded.
    @Test
    fun theWheelBuildsFromItsLinkAndLoadsItsScene() {
        start()
        open("menu:///wheel/")
        waitFor("the wheel") { top(WheelFragment::class) != null }
        val wheel = top(WheelFragment::class)!!
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        val scene = runBlocking { withTimeoutOrNull(10_000) { wheel.wheelViewModel.scope2.first() } }
        assertEquals(listOf("songs", "stories"), scene?.sectors?.map { it.playlistId.string })
    }

    @Test
    fun theStageShowsItsSectorsAndASectorOpensItsLink() {
        start()
        open("menu:///stage/")
        waitFor("the stage") { top(StageFragment::class) != null }
        val stage = top(StageFragment::class)!!
        val list = { stage.view?.findViewById<ViewGroup>(R.id.stage_list_view) }
        waitFor("the stage's sectors") { (list()?.childCount ?: 0) > 0 }
        firstItemView(list()!!).performClick()
        waitFor("the sector's wheel") { top(WheelFragment::class) != null }
    }
}
