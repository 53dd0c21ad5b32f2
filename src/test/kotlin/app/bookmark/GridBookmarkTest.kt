package app.bookmark

import android.view.View
import app.wheel.SceneScreens
import bookmark.usecase.BookmarkAddUseCase
import eu.calmenix.mediabox.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.kodein.di.direct
import org.kodein.di.instance
import presentation.feature.grid.GridFragment
import presentation.widget.ReleaseView

// The bookmark a user adds on the shipped grid (assets/menu/home-grid): the scene names its bookmark-mode button, the
// button turns the mode on, and a tap on a release then bookmarks it instead of opening it.
class GridBookmarkTest : SceneScreens() {
    @Test
    fun theGridsBookmarkModeButtonMakesATappedReleaseABookmark() {
        launchHome()
        openHomeSector(2)
        val view = { top(GridFragment::class)?.view }
        waitFor("the grid's releases and its bookmark-mode button") {
            view()?.let { v -> descendants(v).any { it is ReleaseView } && v.findViewById<View>(R.id.play_button)?.isShown == true } == true
        }
        view()!!.findViewById<View>(R.id.play_button)!!.performClick()
        descendants(view()!!).first { it is ReleaseView }.performClick()
        val bookmarks = host.di.direct.instance<BookmarkAddUseCase>().bookmarkRepository
        waitFor("the bookmark") { runBlocking { bookmarks.get().first() } == listOf("first-steps") }
    }
}
