package app.wheel

import android.view.ViewGroup
import app.album.AlbumFragment
import eu.calmenix.mediabox.R
import org.junit.Test
import org.robolectric.annotation.Config
import presentation.feature.grid.GridFragment
import presentation.feature.navigation.NavigationEvent
import presentation.widget.LinkImageView
import presentation.widget.ReleaseView
import stage.StageFragment

// The shipped scenes (src/main/assets/menu/home-stage, home-grid and home-album) as a user reaches them: the home wheel's next button
// turns to each sector after the first and its select button opens the sector's scene, shown with its items; the
// host's back returns to the wheel. The album shows as an album on a device above the low class.
@Config(application = HighEndDeviceApp::class)
class ShippedScenesTest : SceneScreens() {
    @Test
    fun theHomeWheelsSectorsOpenTheShippedStageGridAndAlbum() {
        launchHome()
        val shown = listOf(
            "the stage's sectors" to { (top(StageFragment::class)?.view?.findViewById<ViewGroup>(R.id.stage_list_view)?.childCount ?: 0) > 0 },
            "the grid's releases" to { top(GridFragment::class)?.view?.let { descendants(it).any { it is ReleaseView } } == true },
            "the album's releases" to { top(AlbumFragment::class)?.view?.let { descendants(it).any { it is LinkImageView && it.contentDescription == "First Steps" } } == true },
        )
        for ((index, scene) in shown.withIndex()) {
            openHomeSector(index + 1)
            waitFor(scene.first, check = scene.second)
            host.handleNavigationEvent(NavigationEvent.Back)
        }
    }
}
