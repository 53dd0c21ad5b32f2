package app.wheel

import app.model.LinkHolder
import app.startup.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import presentation.widget.LinkImageButtonView

// The home wheel's buttons come from the links its scene names (menu/screen.json: previous, select and next sector
// buttons and a navigation button): each shows the button its link loads, and the navigation button opens its link.
class WheelButtonsTest : SceneScreens() {
    @Test
    fun theHomeWheelShowsItsButtonsAndTheNavigationButtonOpensItsLink() {
        start()
        val wheel = top(WheelFragment::class)!!
        val sectorButtons = with(wheel.viewBinding) { listOf(buttonOne, buttonTwo, buttonThree) }
        waitFor("the sector buttons") { sectorButtons.all { it.button != null } }
        assertEquals(listOf("previous.png", "select.png", "next.png"),
            sectorButtons.map { it.button!!.subLinkMap.first().imageLink.url.substringAfterLast('/') })
        val navigation = { descendants(wheel.viewBinding.navBtnView).filterIsInstance<LinkImageButtonView>().filter { it.button != null } }
        waitFor("the navigation button") { navigation().isNotEmpty() }
        navigation().single().performClick()
        // The parental area opens through the gate.
        AppHost.answerGate(host, right = true)
        waitFor({ "the parental area (top: ${topModel()})" }) { (topModel() as? LinkHolder)?.link?.url?.contains("talmeno") == true }
    }
}
