/*
 * Turns the view model's sector-click method into a function that forwards each clicked item.
 */
package app.wheel

class WheelSectorClickHandler(private val receiver: WheelViewModel) : (WheelItemUi) -> Unit {
    override fun invoke(p1: WheelItemUi) {
        receiver.onClickWheelSector(p1)
    }
}
