package app.wheel

import android.view.View
import app.album.AlbumFragment
import app.asset.geometry.SizeEntity
import app.model.AccessCategory
import app.model.Content
import app.model.ContentEntry
import app.model.PlaylistId
import app.model.Point2d
import domain.repository.ContentHolderRepository
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.annotation.Config
import pelvorix.asset.serialization.AccessOptionsEntity
import pelvorix.asset.serialization.AlbumSceneData
import pelvorix.asset.serialization.FitModeEntity
import pelvorix.asset.serialization.PageIndicatorEntity
import player.TestMedia

// The album's pages: a playlist group gives pages of up to four releases, a placeholder an empty page, in the scene's
// order; the previous-page button shows past the first page and the next-page button before the last.
@Config(application = HighEndDeviceApp::class)
class AlbumPagesTest : SceneScreens() {
    override fun albumScene() = AlbumSceneData(
        items = listOf(
            AlbumSceneData.Item.Content(id = "free", playlistId = PlaylistId.FREE_CONTENT.string),
            AlbumSceneData.Item.Placeholder(id = "end"),
        ),
        backdrop = AlbumSceneData.Backdrop(FitModeEntity.FitScreenInCanvas(SizeEntity(1920f, 1080f))),
        accessOptions = AccessOptionsEntity(category = "demo"),
        pageIndicator = PageIndicatorEntity(url = "?color=FFFFFF", height = 24f),
        links = mapOf("previousPage" to "mediabox://localhost/menu/previous.json", "nextPage" to "mediabox://localhost/menu/next.json"),
    )

    private fun video(id: String) = ContentEntry(
        id, id, id, ContentEntry.Type.VIDEO, Long.MIN_VALUE, Long.MAX_VALUE, emptyList(), "Video $id", "en-US", "", true,
        emptyList(), emptyList(), emptyMap(), Date(0), Date(0), AccessCategory.DEMO, null,
        ContentEntry.Payload.Video(
            id, emptyList(),
            listOf(ContentEntry.Payload.Video.Track(Point2d(640, 360), 1000, "sd", TestMedia.link("mediabox://localhost/content/videos/$id.mp4"))),
            null, TestMedia.link("mediabox://localhost/content/thumbnails/$id.png"),
        ),
        emptyList(),
    )

    @Test
    fun aGroupFillsPagesOfFourAPlaceholderIsAnEmptyPageAndThePageButtonsShowWithinTheRange() {
        start()
        // Five free releases.
        runBlocking {
            host.di.direct.instance<ContentHolderRepository>()
                .set(Content(Content.Metadata(null, null, "", Date(0), "en-US", "", null, 0), (1..5).map { video("v$it") }))()
        }
        open("menu:///album/")
        waitFor("the album") { top(AlbumFragment::class) != null }
        val album = top(AlbumFragment::class)!!
        val pages = { runBlocking { withTimeoutOrNull(1000) { album.viewModel.pages().first() } }?.map { it.anchors.size } }
        waitFor({ "the album's pages (${pages()})" }) { pages() == listOf(4, 1, 0) }
        val previous = album.viewBinding.imageButton
        val next = album.viewBinding.secondImageButton
        waitFor("the first page's buttons") { previous.visibility != View.VISIBLE && next.visibility == View.VISIBLE }
        // The pages turn as the pager settles on them: on the last page only the previous button shows. The pager itself
        // (not turned here) may report its own page meanwhile, so each look settles on the page again.
        fun settle(index: Int) = album.viewModel.updatePage(index, runBlocking { album.viewModel.pages().first() }[index])
        waitFor("the last page's buttons") { settle(2); previous.visibility == View.VISIBLE && next.visibility != View.VISIBLE }
        waitFor("the middle page's buttons") { settle(1); previous.visibility == View.VISIBLE && next.visibility == View.VISIBLE }
        assertEquals(listOf("free/0", "free/1", "end"), runBlocking { album.viewModel.pages().first() }.map { it.id })
    }
}
