package app.wheel

import android.view.KeyEvent
import app.startup.AppHost
import eu.calmenix.mediabox.R
import grid.scene.GridSceneLink
import org.junit.Assert.assertEquals
import org.junit.Test
import presentation.feature.stage.widget.StageListView
import stage.StageFragment

// The stage's rules: a sector of a category the access state refuses ("premium": nothing is bought) is left out; the
// remote's right and left keys move the selection over the shown sectors, round at both ends, and its centre key opens
// the selected sector's link.
class StageRulesTest : SceneScreens() {
    @Test
    fun aRefusedSectorIsLeftOutAndTheKeysTurnRoundTheShownSectors() {
        start()
        open("menu:///stage/")
        waitFor("the stage") { top(StageFragment::class) != null }
        val list = top(StageFragment::class)!!.requireView().findViewById<StageListView>(R.id.stage_list_view)!!
        waitFor("the stage's sectors") { list.childCount > 0 }
        assertEquals(2, list.layoutEngine.sectorIds.size)
        fun press(key: Int) {
            list.onKeyDown(key, KeyEvent(KeyEvent.ACTION_DOWN, key))
            AppHost.waitFor(300) { false }
        }
        // From the first sector (songs): right to stories, right round to songs, left round to stories; centre opens it.
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        press(KeyEvent.KEYCODE_DPAD_LEFT)
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor({ "the stories sector's grid (top: ${topModel()})" }) { topModel() is GridSceneLink }
    }
}
