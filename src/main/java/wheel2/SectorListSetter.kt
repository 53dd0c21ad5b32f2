/*
 * Hands any list to the wheel controller's setSectorList, as a one-argument callback.
 */
package wheel2

import app.wheel.gesture.WheelController

class SectorListSetter(
    private val controller: WheelController
) :
    (List<*>) -> Unit {
    override fun invoke(list: List<*>) {
        controller.setSectorList(list)
    }

}
