package app.wheel

import org.junit.Assert.assertEquals
import org.junit.Test
import presentation.feature.grid.GridFragment

// Turning the wheel selects the sector that comes to rest under its selection point; the next button turns it by one
// sector (round to the first again) and the select button opens the selected sector's link while it is active.
class WheelTurningTest : SceneScreens() {
    @Test
    fun turningTheWheelSelectsTheSectorUnderItsSelectionPoint() {
        start()
        open("menu:///wheel/")
        val wheel = { top(WheelFragment::class)?.takeIf { it.currentScreen.link.url.endsWith("/menu/wheel/") } }
        waitFor("the wheel's sectors") { wheel()?.let { it.wheelViewModel.sectorsFlow.value.size == 2 && it.viewBinding.wheelList.childCount > 0 } == true }
        val fragment = wheel()!!
        val controller = fragment.viewBinding.wheelList.wheelController
        val (home, stories) = fragment.wheelViewModel.sectorsFlow.value.map { it.value.id }
        val selected = { fragment.wheelViewModel.selectedSector.value.value }
        waitFor("the first sector selected") { selected() == home }
        // A turn by one sector's span (as a fling that ends there): the second sector is selected.
        controller.applyDelta(controller.sectorSizes[0], 0f, animate = false)
        waitFor({ "the second sector selected (${selected()})" }) { selected() == stories }
        // The next button turns on by one, round to the first sector; the previous button back to the second.
        fragment.viewBinding.buttonThree.performClick()
        waitFor({ "the first sector again (${selected()}, wheel at ${controller.selectedId})" }) { selected() == home && controller.selectedId == home }
        fragment.viewBinding.buttonOne.performClick()
        waitFor({ "the second sector again (${selected()})" }) { selected() == stories && controller.selectedId == stories }
        // The select button opens the selected sector only while it is active: "stories" holds no releases, "home" does.
        fragment.viewBinding.buttonTwo.performClick()
        fragment.viewBinding.buttonThree.performClick()
        waitFor("the first sector") { selected() == home && controller.selectedId == home }
        assertEquals(null, top(GridFragment::class))
        fragment.viewBinding.buttonTwo.performClick()
        waitFor("the sector's grid") { top(GridFragment::class) != null }
    }
}
