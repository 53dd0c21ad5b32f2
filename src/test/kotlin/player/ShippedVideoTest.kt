package player

import app.player.video.PlayerVideoFragment
import app.startup.AppHost
import app.wheel.SceneScreens
import org.junit.Test
import org.robolectric.annotation.Config
import presentation.feature.grid.GridFragment
import presentation.feature.player.module.video.PlayerVideoModuleView
import presentation.widget.ReleaseView

// The shipped video as a user plays it: on the home wheel's grid (assets/menu/home-grid) a tap on "first-steps" opens
// the player, which plays the file the content names (assets/content/videos/first-steps.mp4) at its pace.
@Config(shadows = [PacedAudioTrack::class])
class ShippedVideoTest : SceneScreens() {
    @Test
    fun theTappedShippedVideoPlays() {
        launchHome()
        openHomeSector(2)
        val video = { top(GridFragment::class)?.view?.let { v -> descendants(v).firstOrNull { (it as? ReleaseView)?.state?.id == "first-steps" } } }
        waitFor("the video in the grid") { video() != null }
        video()!!.performClick()
        val player = { (AppHost.fragments(host).filterIsInstance<PlayerVideoFragment>().firstOrNull()?.view as? PlayerVideoModuleView)?.player }
        waitFor({ "the video playing: " + player()?.let { "state ${it.playbackState}, at ${it.currentPosition}, error ${it.playerError}" } }, 60) {
            player()?.let { it.isPlaying && it.currentPosition > 1000 } == true
        }
    }
}
