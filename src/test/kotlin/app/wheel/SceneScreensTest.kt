package app.wheel

import app.startup.AppHost
import app.startup.ProcessEnd
import app.startup.onboardingSeen
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.access.AccessManager
import app.access.Allowed
import app.access.AllowedAccessManager
import app.asset.geometry.SizeEntity
import app.model.AccessCategory
import app.model.PlaylistId
import app.startup.MainApplication
import grid.scene.GridSceneLink
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton
import org.robolectric.annotation.Config
import pelvorix.asset.serialization.GridSceneEntity
import pelvorix.asset.serialization.AlbumSceneData
import pelvorix.asset.serialization.AccessOptionsEntity
import pelvorix.asset.serialization.PageIndicatorEntity
import app.album.AlbumFragment
import presentation.widget.LinkImageView
import player.screen.PlayerScreenLink
import presentation.feature.grid.GridFragment
import presentation.widget.ReleaseView
import presentation.widget.layer.TextLayerView
import wheel.WheelScreenLink
import app.link.nav.linkOfFile
import domain.repository.ReleaseRepository
import eu.calmenix.mediabox.R
import java.io.File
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
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DirectDI
import org.kodein.di.direct
import org.kodein.di.instance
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
import presentation.feature.stage.widget.StageListView

// The browse scenes as the app opens them: a scene file in a content root (an asset patch, as the asset packs give),
// a menu link to its folder handed to the launcher's navigation host, the host's resolver picking the scene's
// fragment by the file's template, the fragment's view model built from the activity's DI, its sectors shown,
// and a tap on a sector opening that sector's link.
// Each screen's test runs in a JVM of its own (surefire forks one per class): a second application in one JVM
// inherits the first one's running work.
@RunWith(RobolectricTestRunner::class)
abstract class SceneScreens {
    private val canvas = FitModeEntity.FitScreenInCanvas(SizeEntity(1920f, 1080f))

    private fun wheelScene() = WheelSceneData(
        background = WheelSceneData.Background(canvas),
        sectors = listOf(
            WheelSceneData.Sector(linkUrl = "menu:///grid/", playlistId = "home", index = 0, weight = 1),
            WheelSceneData.Sector(linkUrl = "menu:///stage/", playlistId = "stories", index = 1),
        ),
    )

    private fun stageScene() = StageSceneEntity(
        background = VisualEntity("?color=224466"),
        frame = StageSceneEntity.Frame(canvas),
        sectors = listOf(
            StageSceneEntity.Sector(index = 0, playlistId = "songs", title = "Songs", linkUrl = "menu:///wheel/", weight = 1),
            StageSceneEntity.Sector(index = 1, playlistId = "stories", title = "Stories", linkUrl = "menu:///grid/"),
            StageSceneEntity.Sector(index = 2, playlistId = "games", title = "Games", linkUrl = "menu:///album/", accessCategory = "premium"),
        ),
    )

    private fun gridScene() = GridSceneEntity(background = VisualEntity("?color=336699"), episodeLinkModelUrl = "episode.json")

    protected open fun albumScene() = AlbumSceneData(
        items = listOf(AlbumSceneData.Item.Content(id = "home", playlistId = "home")),
        backdrop = AlbumSceneData.Backdrop(canvas),
        accessOptions = AccessOptionsEntity(category = "demo"),
        pageIndicator = PageIndicatorEntity(url = "?color=FFFFFF", height = 24f),
    )

    @After fun endTheProcess() = ProcessEnd.run()

    protected lateinit var host: NavigationFragment
    private lateinit var di: DirectDI

    /** The launcher activity started as StartApp does, its onboarding seen: the start goes on to the home scene. */
    protected fun launchHome() {
        onboardingSeen(RuntimeEnvironment.getApplication())
        host = AppHost.host(AppHost.launch())
    }

    /** The launcher activity started as StartApp does, the scene files written into a content root the app reads. */
    protected fun start() {
        val app = RuntimeEnvironment.getApplication()
        launchHome()
        di = host.di.direct
        // As a user comes to them: from the home scene, once the start-up job has loaded the content and handed on.
        waitFor({ "the home scene (top: ${topModel()})" }, 90) { (topModel() as? WheelScreenLink)?.link?.url == "mediabox://localhost/menu/" }
        val root = File(app.filesDir, "content").apply { mkdirs() }
        val serializer = di.instance<Serializer>()
        fun write(folder: String, template: String, json: String) {
            val scene = JsonObject(Json.parseToJsonElement(json).jsonObject + ("templateId" to JsonPrimitive(template)))
            File(root, "menu/$folder").apply { mkdirs() }.resolve("scene.json").writeText(scene.toString())
        }
        write("wheel", "wheel", serializer.encode(wheelScene(), WheelSceneData::class).getOrThrow())
        write("stage", "stage", serializer.encode(stageScene(), StageSceneEntity::class).getOrThrow())
        write("grid", "grid", serializer.encode(gridScene(), GridSceneEntity::class).getOrThrow())
        write("album", "album", serializer.encode(albumScene(), AlbumSceneData::class).getOrThrow())
        File(root, "menu/grid/episode.json").writeText(
            """{"aspectRatio": 1.0, "layers": [{"type": "color", "color": "#FFFFB74D"},
            {"type": "label", "rect": {"x": 0.0, "y": 0.6, "width": 1.0, "height": 0.4}, "text": "variable:episode.title", "maxLines": 2}]}"""
        )
        val rootLink = di.instance<LinkSource>().linkOfFile(root).fold({ throw it }, { it })
        // The content root joins the current release (as downloaded content does).
        @Suppress("UNCHECKED_CAST")
        (di.instance<ReleaseRepository>().getCurrentRelease() as MutableStateFlow<Set<ResolvedLink>>).apply { value = value + rootLink }
    }

    protected fun open(url: String, extras: android.os.Parcelable? = null) {
        val link = di.instance<LinkSource>().source.parseUrl(url).fold({ throw it }, { it })
        host.handleNavigationEvent(NavigationEvent.OfflineModeNavigationAction(link, NavigationEvent.NavigationOptions(extras = extras)))
    }

    protected fun topModel() = AppHost.topModel(host)

    /** On the shipped home wheel (its four sectors), turns with the next button to the sector at [index] and selects it, as a user does. */
    protected fun openHomeSector(index: Int) {
        // Its four sectors in and one selected: the buttons turn from, and open, the selected sector.
        waitFor("the home wheel's selected sector", 90) {
            top(WheelFragment::class)?.wheelViewModel?.let { it.sectorsFlow.value.size == 4 && it.selectedSector.value.value != null } == true
        }
        val wheel = top(WheelFragment::class)!!
        val target = wheel.wheelViewModel.sectorsFlow.value[index].value.id
        val selected = { wheel.wheelViewModel.selectedSector.value.value }
        while (selected() != target) {
            val before = selected()
            wheel.viewBinding.buttonThree.performClick()
            waitFor("the next sector") { selected() != before && wheel.viewBinding.wheelList.wheelController.selectedId == selected() }
        }
        wheel.viewBinding.buttonTwo.performClick()
    }

    protected fun descendants(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { descendants(group.getChildAt(it)) } } ?: emptyList())

    protected fun <T : Fragment> top(type: KClass<T>): T? =
        host.childFragmentManager.primaryNavigationFragment?.takeIf { type.isInstance(it) }?.let { type.javaObjectType.cast(it) }

    protected fun waitFor(what: String, seconds: Long = 20, check: () -> Boolean) = waitFor({ what }, seconds, check)

    protected fun waitFor(what: () -> String, seconds: Long = 20, check: () -> Boolean) {
        val done = AppHost.waitFor(seconds * 1000, check)
        assertTrue("timed out waiting for ${what()} (shown: ${host.childFragmentManager.primaryNavigationFragment?.javaClass?.simpleName})", done)
    }

}

class WheelSceneTest : SceneScreens() {
    // The wheel shows the sectors whose playlists hold releases (the shipped "home") and the others as the scene's
    // playback says; a tap on a sector opens its link with the sector's playlist.
    @Test
    fun theWheelShowsItsSectorsAndASectorOpensItsLinkWithItsPlaylist() {
        start()
        open("menu:///wheel/")
        val wheel = { top(WheelFragment::class)?.takeIf { it.currentScreen.link.url.endsWith("/menu/wheel/") } }
        waitFor("the wheel") { wheel() != null }
        waitFor("the wheel's sectors") { wheel()!!.wheelViewModel.sectorsFlow.value.isNotEmpty() && wheel()!!.viewBinding.wheelList.childCount > 0 }
        val items = wheel()!!.wheelViewModel.sectorsFlow.value
        assertEquals(listOf("home" to true, "stories" to false), items.map { it.value.playlistId.string to it.active })
        val list = wheel()!!.viewBinding.wheelList
        val home = (0 until list.childCount).map { list.getChildAt(it) }
            .first { (it.tag as? presentation.feature.wheel.widget.WheelListView.SectorFrameMetadata)?.data?.value?.playlistId?.string == "home" }
        home.performClick()
        waitFor("the sector's grid") { top(GridFragment::class) != null }
        assertEquals(PlaylistId("home"), top(GridFragment::class)!!.playlist)
    }
}

@Config(application = FreeReleasesApp::class)
class GridSceneTest : SceneScreens() {
    // The grid lists its playlist's releases; a tap on an accessible one opens the player on it.
    @Test
    fun theGridShowsItsPlaylistsReleasesAndATapOpensThePlayer() {
        start()
        open("menu:///grid/", PlaylistId("home"))
        waitFor("the grid") { top(GridFragment::class) != null }
        val grid = top(GridFragment::class)!!
        assertTrue(grid.currentScreen is GridSceneLink)
        val releases = { descendants(grid.requireView()).filterIsInstance<ReleaseView>() }
        waitFor("the grid's releases") { releases().isNotEmpty() }
        // The shipped video, storybook, game and paid video.
        assertEquals(4, releases().size)
        // Each card counts as loaded once its layers are in (what the grid's awaitLoad waits for).
        waitFor("the releases' layers loaded") { releases().all { runBlocking { withTimeoutOrNull(10) { it.awaitLoad() } } == true } }
        // Each card's title keeps the two lines its label layer allows.
        assertEquals(List(4) { 2 }, releases().map { descendants(it).filterIsInstance<TextLayerView>().single().maxLines })
        releases().first().performClick()
        waitFor("the player") { topModel() is PlayerScreenLink }
    }
}

// The album lays its playlist's releases out on its pages (on a device above the low class); a tap on one opens the
// player on it.
@Config(application = HighEndDeviceApp::class)
class AlbumSceneTest : SceneScreens() {
    @Test
    fun theAlbumShowsItsPlaylistOnItsPagesAndATapOpensThePlayer() {
        start()
        open("menu:///album/")
        waitFor("the album") { top(AlbumFragment::class) != null }
        val album = top(AlbumFragment::class)!!
        val releases = { descendants(album.requireView()).filterIsInstance<LinkImageView>().filter { it.contentDescription == "First Steps" } }
        waitFor({
            val pages = runBlocking { withTimeoutOrNull(1000) { album.viewModel.pages().first() } }
            val failure = runBlocking { withTimeoutOrNull(1000) { album.viewModel.failures().first() } }
            "the album's releases (failure: $failure, pages: ${pages?.map { it.anchors.size }}, images: ${descendants(album.requireView()).filterIsInstance<LinkImageView>().map { it.contentDescription }})"
        }) { releases().isNotEmpty() }
        releases().first().performClick()
        waitFor("the player") { topModel() is PlayerScreenLink }
    }
}

// On a low-end device an album is shown as a grid (the resolver's redirect): Robolectric's device reports no memory. The
// grid is made from the album's scene (its first link the episodes' look) and lists the playlist it is opened with.
class AlbumOnALowEndDeviceTest : SceneScreens() {
    override fun albumScene() = super.albumScene().copy(links = mapOf("episode" to "menu:///grid/episode.json"))

    @Test
    fun theAlbumOpensAsAGridOfItsPlaylist() {
        start()
        open("menu:///album/", PlaylistId("home"))
        waitFor("the album's grid") { top(GridFragment::class) != null }
        val grid = top(GridFragment::class)!!
        assertTrue(grid.currentScreen.convertFromAlbumScreen)
        waitFor("the grid's releases") { descendants(grid.requireView()).filterIsInstance<ReleaseView>().isNotEmpty() }
    }
}

class StageSceneTest : SceneScreens() {
    @Test
    fun theStageShowsItsSectorsAndASectorOpensItsLink() {
        start()
        open("menu:///stage/")
        waitFor("the stage") { top(StageFragment::class) != null }
        val stage = top(StageFragment::class)!!
        val list = { stage.view?.findViewById<ViewGroup>(R.id.stage_list_view) }
        waitFor("the stage's sectors") { (list()?.childCount ?: 0) > 0 }
        // The first sector, "songs", opens the wheel.
        (list() as StageListView).let { it.findChildView(it.layoutEngine.sectorIds[0])!! }.performClick()
        waitFor("the sector's wheel") { top(WheelFragment::class)?.currentScreen?.link?.url?.endsWith("/menu/wheel/") == true }
    }
}

/** The app with the shipped release's category open (the content names it "free"; the free manager opens "demo"), as a test alone may set it. */
open class FreeReleasesApp : MainApplication() {
    override fun DI.MainBuilder.configureAdditionalBindings() {
        bind<AccessManager>(tag = "access_manager", overrides = true) with singleton {
            AllowedAccessManager(Allowed(setOf(AccessCategory("free"), AccessCategory.DEMO)))
        }
    }
}

/** [FreeReleasesApp] on a device with 6 GiB of memory (the high device class). */
class HighEndDeviceApp : FreeReleasesApp() {
    override fun onCreate() {
        shadowOf(getSystemService(android.app.ActivityManager::class.java))
            .setMemoryInfo(android.app.ActivityManager.MemoryInfo().apply { totalMem = 6L shl 30 })
        super.onCreate()
    }
}

// The free content link opens a grid of the free-content playlist: the releases of the free category (the shipped three).
class FreeContentSceneTest : SceneScreens() {
    @Test
    fun theFreeContentLinkOpensTheGridOfTheFreeReleases() {
        start()
        open("freeContent:///")
        waitFor("the free content's grid") { top(GridFragment::class) != null }
        val grid = top(GridFragment::class)!!
        assertEquals(PlaylistId.FREE_CONTENT, grid.currentScreen.defaultPlaylistId)
        waitFor("the grid's releases") { descendants(grid.requireView()).filterIsInstance<ReleaseView>().size == 3 }
    }
}
